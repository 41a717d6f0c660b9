/*
 * Supplies the pages of an image carousel from a list of house effect images, and lets it scroll
 * without end when there is more than one. In that case getCount reports Integer.MAX_VALUE and
 * getPosition folds any position back into the list, so each page shows list.get(position % size).
 * Tapping a page opens ImageActivity with that folded index and every entry of imgList.
 */
package com.mob.zjy.broker.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mob.zjy.broker.activity.ImageActivity;
import com.mob.zjy.model.broker.HouseEffectVo;
import com.mob.zjy.model.broker.PictureVo;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

public class HouseModelAdapter extends BaseAdapter {
    Context context;
    List<HouseEffectVo> list;
    MyImageLoader imageLoader;
    /**
     * Captured once in the constructor, so items added to or removed from list later change
     * neither the count nor the wrap-around.
     */
    private int size;
    List<PictureVo> imgList;

    public HouseModelAdapter(Context context, List<HouseEffectVo> list, MyImageLoader imageLoader, List<PictureVo> imgList) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        size = list.size();
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /***
     * 根据轮播图片长度 和当前位置来区别对待
     */
    private int getPosition(int position) {
        // With size 3, position 7 maps to 7 % 3 = 1. With zero or one item, the position is used
        // unchanged.
        return size > 1 ? position % size : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, and convertView is not reused.
        final ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(list.get(getPosition(position)).s_images, img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("INDEX", getPosition(position));
                intent.putExtra("IMGURL", imgList.toArray());
                intent.setClass(context, ImageActivity.class);
                context.startActivity(intent);
            }
        });
        return img;
    }

    class ViewHolder {
        ImageView imageView;
    }


}
