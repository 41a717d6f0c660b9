/*
 * Shows the image from the URL in the intent's "Img_head" extra, loaded through the shared
 * MyImageLoader and stretched with FIT_XY to fill its view; any touch on the screen closes it.
 */
package com.mob.zjy.broker.fragment.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.util.MyImageLoader;

public class UserHeadActivity extends BaseActivity{
	ImageView img_head;
	MyImageLoader imgloader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_user_head);
		imgloader=MyImageLoader.getInstance(this);
		img_head=(ImageView)findViewById(R.id.img_head);
		String url=this.getIntent().getStringExtra("Img_head");
		imgloader.displayImage(url, img_head);
		img_head.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	// finish() runs for every touch event, so the first touch down already closes the screen.
	finish();
		return super.onTouchEvent(event);
	}
	
	
}
