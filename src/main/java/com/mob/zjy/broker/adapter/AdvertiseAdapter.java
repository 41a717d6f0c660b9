/*
 * Maps each pager position to a campaign. size is read once from the list in the constructor.
 * getView builds a new full-size ImageView on every call and loads vo.img through the shared
 * MyImageLoader. Looping is off unless setInfiniteLoop(true) is called; that method returns this,
 * so it can be chained onto the constructor.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mob.zjy.broker.activity.BannerActivity;
import com.mob.zjy.model.AdvertiseVo;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

/**
 * Banner adapter for the home page ViewFlow. Each page shows one campaign picture; a tap opens
 * BannerActivity with the campaign's id.
 */
public class AdvertiseAdapter extends BaseAdapter {
	Context context;
	List<AdvertiseVo> list;
	MyImageLoader imageLoader;
	private int size;
	private boolean isInfiniteLoop;

	public AdvertiseAdapter(Context context, List<AdvertiseVo> list, MyImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		// Captured once: items added to the list later are not counted by getCount and cannot be
		// reached through getPosition.
		size = list.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		// With the loop on, positions run without end and are mapped back into the list.
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/***
	 * 根据轮播图片长度 和当前位置来区别对待
	 */
	private int getPosition(int position) {
		// Example: with 3 campaigns and looping on, position 7 maps to 7 % 3 = 1, the second
		// campaign. With looping off, the position is used unchanged.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener can read this campaign's id.
		final AdvertiseVo vo = list.get(getPosition(position));
		// convertView is never reused; every call creates a new ImageView.
		ImageView img = new ImageView(context);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(vo.img, img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("Banner_id", vo.id);
				intent.setClass(context, BannerActivity.class);
				context.startActivity(intent);
			}
		});
		return img;
	}

	/**
	 * @param isInfiniteLoop whether the banner loops without end
	 */
	public AdvertiseAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
