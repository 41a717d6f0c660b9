/*
 * Builds a full-width popup around a single ImageView, starts loading the picture at url into it,
 * and closes on any tap.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mob.zjy.R;
import com.mob.zjy.util.MyImageLoader;

/**
 * Bottom popup that shows a picture (a booking's QR code) loaded from its URL. A tap closes it.
 */
public class PicturePopupWindow extends PopupWindow {
	View mainView;
	ImageView picture;

	public PicturePopupWindow(Context context, String url) {
		mainView = LayoutInflater.from(context).inflate(R.layout.popup_picture, null);
		setContentView(mainView);
		picture = (ImageView) mainView.findViewById(R.id.picture);
		// Returns at once; the loader fills the ImageView later, unless another URL was requested
		// for it meanwhile.
		MyImageLoader.getInstance(context).displayImage(url, picture);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the back key close the popup, and with a background drawable set, touches
		// outside it close it too.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom2);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
