/*
 * Shows a property's floor plans and rendering pictures inside HouseDetailsActivity, using the
 * HouseMessageValue and image loader the host activity holds. findView builds one tappable tile
 * per floor plan in the house_image1 container and feeds the rendering list to a ViewFlow banner
 * with a dot indicator. Each floor plan and each rendering gets a PictureVo with its name and URL,
 * and tapping a tile opens ImageActivity with the tile's index and the full floor-plan picture
 * set. A null list from the model is replaced with an empty one, so the loops need no null checks.
 */
package com.mob.zjy.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.activity.ImageActivity;
import com.mob.zjy.broker.fragment.adapter.HouseModelAdapter;
import com.mob.zjy.model.broker.HouseEffectVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.broker.HouseUtilVo;
import com.mob.zjy.model.broker.PictureVo;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.bannerview.CircleFlowIndicator;
import com.mob.zjy.view.bannerview.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class HouseEffectFragment extends BaseFragment {

    /**
     * framelayout is hidden when the model has no rendering list.
     */
    View mainView, framelayout;
    HouseMessageValue houseMessage;
    MyImageLoader myImageLoader;
    List<HouseUtilVo> houseUnit_list;
    List<HouseEffectVo> houseEffect_list;

    ViewFlow house_model;
    CircleFlowIndicator house_model_bar;
    ListView list_model;
    String[] imageUrl;

    List<PictureVo> unitPictures;
    List<PictureVo> effectPictures;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_page_houseeffect, null);
        // Both casts require HouseDetailsActivity as the host, and its houseMessage must be set
        // before this fragment's view is built.
        houseMessage = ((HouseDetailsActivity) getActivity()).houseMessage;
        myImageLoader = ((HouseDetailsActivity) getActivity()).myImageLoader;

        house_model = (ViewFlow) mainView.findViewById(R.id.house_model);
        house_model_bar = (CircleFlowIndicator) mainView
                .findViewById(R.id.house_model_bar);

        findView();

        return mainView;
    }

    private void findView() {
        framelayout = mainView.findViewById(R.id.framelayout);
        TextView text_image2 = (TextView) mainView
                .findViewById(R.id.text_image2);

        houseUnit_list = houseMessage.getHouseUnit_list();
        houseEffect_list = houseMessage.getHouseEffect_list();
        // Only a null list changes these views: a null unit list shows text_image2, and a null
        // effect list hides framelayout. An empty but non-null list changes neither.
        if (houseUnit_list == null) {
            houseUnit_list = new ArrayList<HouseUtilVo>();
            text_image2.setVisibility(View.VISIBLE);
        }
        if (houseEffect_list == null) {
            houseEffect_list = new ArrayList<HouseEffectVo>();
            framelayout.setVisibility(View.GONE);
        }
        int urlsize = houseUnit_list.size() + houseEffect_list.size();
        imageUrl = new String[urlsize];
        unitPictures = new ArrayList<PictureVo>();
        effectPictures = new ArrayList<PictureVo>();

        LinearLayout image1 = (LinearLayout) mainView
                .findViewById(R.id.house_image1);

        // Converts dp to pixels: a 140dp tile width and a 170dp picture height. At a density of
        // 2.0 these become 280 and 340 pixels.
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140, getResources()
                        .getDisplayMetrics());
        int height1 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 170, getResources()
                        .getDisplayMetrics());

        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imgparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height1);
        // A single params object is shared by every tile, and setMargins in the loop sets the same
        // 20-pixel left margin each time, so all tiles are spaced equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    
        for (int i = 0; i < houseUnit_list.size(); i++) {
            
            // A final copy of i, so each click listener keeps its own tile's position.
            final int index=i;
            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setPadding(1, 1, 1, 1);
            params.setMargins(20, 0, 0, 0);
            linear.setLayoutParams(params);
            linear.setBackgroundResource(R.drawable.bgd_relatly_line);
            
            
            // unitPictures is filled in tile order, so a tile's index points at its own picture.
            PictureVo pv = new PictureVo();
            pv.setName(houseUnit_list.get(i).unit_name);
            pv.setUrl(houseUnit_list.get(i).unit_images);
            unitPictures.add(pv);
            ImageView image=new ImageView(getActivity());
            image.setLayoutParams(imgparams);
            myImageLoader.displayImage(houseUnit_list.get(i).unit_images, image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            TextView text=new TextView(getActivity());
            text.setText(houseUnit_list.get(i).unit_name);
            text.setTextColor(getResources().getColor(R.color.zthui));
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTextSize(13);
            text.setPadding(0, 8, 0, 8);
            text.setSingleLine(false);
            // Shows at most one line of the floor-plan name.
            text.setMaxLines(1);
            text.setLayoutParams(textparams);
            
            linear.addView(image);
            linear.addView(text);
            linear.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("INDEX", index);
                    // toArray runs at click time, after the loop has filled unitPictures. The whole set
                    // is passed so ImageActivity can start at INDEX and page through the rest.
                    intent.putExtra("IMGURL", unitPictures.toArray());
                    intent.setClass(getActivity(), ImageActivity.class);
                    startActivity(intent);
                }
            });
            image1.addView(linear);
        }
        
    // effectPictures is in the same order as houseEffect_list, and the banner
    // adapter receives both.
    for (int i = 0; i < houseEffect_list.size(); i++) {
        PictureVo pv = new PictureVo();
        pv.setName(houseEffect_list.get(i).effect_name);
        pv.setUrl(houseEffect_list.get(i).s_images);
        effectPictures.add(pv);
    }
        
       // The banner adapter gets the rendering list, the shared image loader and the matching
       // effectPictures.
       HouseModelAdapter adapter = new HouseModelAdapter(getActivity(), houseEffect_list,
                 myImageLoader, effectPictures);
        house_model.setAdapter(adapter);
        // The side buffer equals the number of renderings, so it is 0 when the list is empty.
        house_model.setmSideBuffer(houseEffect_list.size()); // 实际的图片张数
        // 滑动的小圆点
        house_model.setFlowIndicator(house_model_bar);
    }
}
