/*
 * Shows the detail page of one property inside HouseDetailsActivity, using the HouseMessageValue
 * the host activity already holds. onCreateView wires the map button and then calls initData,
 * which writes the model's fields into the views of the inflated layout and fills the news list.
 * Apart from the picture loaded through MyImageLoader, all content comes from the host's
 * houseMessage. Tapping the map button opens HouseMapActivity with the map value, and tapping a
 * news row opens DynamicDetailsActivity with that row's id.
 */
package com.mob.zjy.broker.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.DynamicDetailsActivity;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.fragment.activity.HouseMapActivity;
import com.mob.zjy.model.DynamicVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.util.SetListViewHeight;

import java.util.List;

/*楼盘详情*/
public class HouseDetailsFragment extends BaseFragment{
    
    /**
     * mainView is the inflated layout, and every findViewById in this class searches it, so it
     * must be assigned before initData runs.
     */
    View mainView,adress_map;
    ImageView details_pic;
    TextView amount,price_content,house_trait,text_promotion;
    TextView start_date,give_date,dress,house_address,intro;
    TextView residential,traffic;
    ListView list_dynamic;
    Button house_map;

    /**
     * Same list object as houseMessage.news_list; the adapter and the row click read it directly.
     */
    List<DynamicVo> list;
    HouseMessageValue houseMessage;

    /**
     * These two views are hidden together with price_content when the price text is empty.
     */
    View view_promotion,price_stick;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_page_housedetails, null);
        // The cast means this fragment works only when hosted by HouseDetailsActivity, and that
        // activity's houseMessage must already be set, because its fields are read right away.
        houseMessage =((HouseDetailsActivity)getActivity()).houseMessage;
        list = houseMessage.news_list;
        
        view_promotion = mainView.findViewById(R.id.view_promotion);
        price_stick = mainView.findViewById(R.id.price_stick);
        
        house_map = (Button)mainView.findViewById(R.id.house_map);
        house_map.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // houseMessage.map is read at tap time, not when the listener is built.
                Intent intent=new Intent();
                intent.putExtra("MapUrl",houseMessage.map);
                intent.setClass(getActivity(), HouseMapActivity.class);
                startActivity(intent);
            }
        });
        
        this.initData();
        return mainView;
    }
    
    private void  initData(){
        MyImageLoader imageLoader=MyImageLoader.getInstance(getActivity());
        details_pic=(ImageView)mainView.findViewById(R.id.details_pic);
        amount=(TextView)mainView.findViewById(R.id.amount);
        price_content=(TextView)mainView.findViewById(R.id.price_content);
        text_promotion=(TextView)mainView.findViewById(R.id.text_promotion);
        house_trait=(TextView)mainView.findViewById(R.id.house_trait);
        
        start_date=(TextView)mainView.findViewById(R.id.start_date);
        give_date=(TextView)mainView.findViewById(R.id.give_date);
        dress=(TextView)mainView.findViewById(R.id.dress);
        house_address=(TextView)mainView.findViewById(R.id.house_address);
        intro=(TextView)mainView.findViewById(R.id.intro);
        
        residential=(TextView)mainView.findViewById(R.id.residential);
        traffic=(TextView)mainView.findViewById(R.id.traffic);
        
        imageLoader.displayImage(houseMessage.details_pic,details_pic); 
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        details_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        amount.setText(houseMessage.amount);
        // TextUtils.isEmpty is true for both null and an empty string, so a missing price text
        // hides the whole price block instead of leaving a blank line.
        if(!TextUtils.isEmpty(houseMessage.price_content)){
            price_content.setText(houseMessage.price_content);
        }else{
            price_content.setVisibility(View.GONE);
            view_promotion.setVisibility(View.GONE);
            price_stick.setVisibility(View.GONE);
        }
        
        house_trait.setText(houseMessage.house_trait);
        
        start_date.setText(houseMessage.start_date);
        give_date.setText(houseMessage.give_date);
        dress.setText(houseMessage.dress);
        house_address.setText(houseMessage.house_address);
        // Intro, residential and traffic follow the same rule: an empty or null value shows a
        // fixed placeholder text, and anything else is parsed as HTML, so tags in the data become
        // formatting rather than raw text.
        if(TextUtils.isEmpty(houseMessage.intro)){
            intro.setText("暂无内容");
        }else{
            intro.setText(Html.fromHtml(houseMessage.intro));
        }
        
        if(TextUtils.isEmpty(houseMessage.residential)){
            residential.setText("暂无内容");
        }else{
            residential.setText(Html.fromHtml(houseMessage.residential));
        }
        if(TextUtils.isEmpty(houseMessage.traffic)){
            traffic.setText("暂无内容");
        }else{
            traffic.setText(Html.fromHtml(houseMessage.traffic));
        }
        

        list_dynamic=(ListView)mainView.findViewById(R.id.list_dynamic);
        ListAdapter adapter;
        
        // A null adapter leaves the ListView with no rows, so the empty view set below is shown.
        // It also means ListAdapter is never built on a null or empty list, which getCount relies
        // on.
        if(list==null || list.size()==0){
             adapter=null;
        }else{
           adapter=new ListAdapter(); 
        }
        list_dynamic.setAdapter(adapter);
        
        TextView empty=(TextView)mainView.findViewById(R.id.empty);
        list_dynamic.setEmptyView(empty);
        
        SetListViewHeight.setListViewHeight(list_dynamic, 0);
        
        list_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rows exist only when list is non-empty and no header rows are added here, so
            // position indexes list directly. The chosen item's id is sent as Dynamic_id together
            // with a fixed markWord label.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("Dynamic_id", list.get(position).id);
                intent.putExtra("markWord", "楼盘信息");
                intent.setClass(getActivity(), DynamicDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
    
    /*没有安装baidumap对话框*/
    public void showDialog(){
        // Builds and shows an alert with a title, a message and one negative button whose click
        // only dismisses it. It needs an attached activity because the builder uses getActivity().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您尚未安装百度地图app或app版本过低");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.create().show();
        
        
    }
    
    
    /**
     * Adapter for the news rows. It reads the fragment's list field on every call, so it reflects
     * whatever that field holds when the ListView asks.
     */
    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the DynamicVo; the code here takes items from list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem listViewItem;
            // A recycled row already carries its ListViewItem holder in its tag, so findViewById
            // runs only when a new row is inflated.
            if(convertView==null){
                listViewItem = new ListViewItem();
                convertView = LayoutInflater.from(
                        getActivity()).inflate(R.layout.list_item_broker_h_dynamci, null);
                listViewItem.title=(TextView)convertView.findViewById(R.id.title);
                
                convertView.setTag(listViewItem);
            }
            else
            {
                listViewItem=(ListViewItem) convertView.getTag();
            }
            
            listViewItem.title.setText(list.get(position).title);
        
            return convertView;
        }
        
    }
    /**
     * Holder stored in each row's tag so getView can reach the title view without searching the
     * row again.
     */
    class ListViewItem{
        TextView title;
    }
}
