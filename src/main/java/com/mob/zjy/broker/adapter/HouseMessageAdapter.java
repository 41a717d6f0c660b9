/*
 * Backs a list of houses with rows that show a picture, name, area, amount, commission and one
 * small tag for each reward kind the house offers. addItem appends pages of HouseMessageValue and
 * clearAapter empties the list, and both refresh the view. Each row's report button adds that
 * house to the shared static Config.houseList, at most once, and then opens ReportActivity. Rows
 * are recycled through a ListViewItem holder kept in each view's tag.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.broker.activity.ReportActivity;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.util.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HouseMessageAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Within this class it grows through addItem and shrinks through clearAapter; the constructor
	 * starts it empty, so it is not a caller's list.
	 */
	List<HouseMessageValue> list;
	MyImageLoader myImageLoader;

	public HouseMessageAdapter(Context context, MyImageLoader myImageLoader) {
		mContext = context;
		list = new ArrayList<HouseMessageValue>();
		this.myImageLoader = myImageLoader;
	}

	/**
	 * Appends the items in order after the existing rows and calls notifyDataSetChanged once after
	 * the loop; a null list is ignored, while an empty one still triggers a refresh.
	 */
	public void addItem(List<HouseMessageValue> newList) {
		if (newList != null && newList.size() >= 0) {
			for (int i = 0; i < newList.size(); i++) {
				list.add(newList.get(i));
			}
			notifyDataSetChanged();
		}
	}

	public void clearAapter() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the click listener can capture it; the listener calls
		// list.get(index) only when clicked, so it sees whatever item sits at that position then.
		final int index = position;
		ListViewItem listViewItem;
		// A null convertView means a fresh row: the layout is inflated once and its child views
		// are cached in a ListViewItem stored as the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.housem_list_item, null);
			listViewItem.details_pic = (ImageView) convertView
					.findViewById(R.id.details_pic);
			listViewItem.house_name = (TextView) convertView
					.findViewById(R.id.house_name);
			listViewItem.areaName = (TextView) convertView
					.findViewById(R.id.areaName);
			listViewItem.amount = (TextView) convertView
					.findViewById(R.id.amount);
			listViewItem.report_client = (Button) convertView
					.findViewById(R.id.report_client);
			listViewItem.reward_type = (LinearLayout) convertView
					.findViewById(R.id.reward_type);
			listViewItem.commiType = (TextView) convertView
					.findViewById(R.id.commiType);
			listViewItem.house_comm = (TextView) convertView
					.findViewById(R.id.house_comm);
			listViewItem.is_newHouse = (ImageView) convertView
					.findViewById(R.id.is_newHouse);
			listViewItem.news_tile = (TextView) convertView
					.findViewById(R.id.news_tile);
			convertView.setTag(listViewItem);
		} else {
			listViewItem = (ListViewItem) convertView.getTag();
		}
		// 热门动态标题
		listViewItem.news_tile.setText(list.get(position).news_tile);
		myImageLoader.displayImage(list.get(position).details_pic,
				listViewItem.details_pic);
		listViewItem.details_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		listViewItem.house_name.setText(list.get(position).house_name);
		listViewItem.areaName.setText("[" + list.get(position).areaName + "]");
		listViewItem.amount.setText(list.get(position).amount);


		// A recycled row still holds the previous item's reward tags, so they are cleared before
		// new ones are added.
		listViewItem.reward_type.removeAllViews();
		//带看奖，认筹奖，成交奖，认购奖
		List<String> listtype = new ArrayList<String>();
		if(!TextUtils.isEmpty(list.get(position).proman_type)){
			listtype.add("带看奖");
		}
		if(!TextUtils.isEmpty(list.get(position).confirm_type)){
			listtype.add("认筹奖");
		}
		if(!TextUtils.isEmpty(list.get(position).deal_type)){
			listtype.add("成交奖");
		}
		if(!TextUtils.isEmpty(list.get(position).sub_type)){
			listtype.add("认购奖");
		}

		// Each non-empty reward field adds one tag, in the fixed order above; for example, an item
		// with only proman_type and deal_type set gets two tags, 带看奖 then 成交奖. With no tags the
		// container is hidden so it takes no space.
		int length = listtype.size();
		if (length == 0) {
			listViewItem.reward_type.setVisibility(View.GONE);
		} else {
			listViewItem.reward_type.setVisibility(View.VISIBLE);
			for (int i = 0; i < length; i++) {
				TextView text = new TextView(mContext);
				text.setPadding(6, 3, 6, 3);
				text.setTextSize(13.0f);
				text.setTextColor(Color.parseColor("#02a1f0"));
				text.setText(listtype.get(i));
				text.setSingleLine(true);
				text.setBackgroundResource(R.drawable.button_border_blue_light);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 5, 0);
				listViewItem.reward_type.addView(text, params);
			}

		}
		listViewItem.commiType.setText(list.get(position).commiType);
		listViewItem.house_comm.setText("佣金："
				+ list.get(position).house_comm + "； ");

		// A new listener is set on every bind, replacing the one a recycled row carried from its
		// previous item.
		listViewItem.report_client.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<HouseListVo> selectedHouses = Config.houseList;
				HouseListVo vo = new HouseListVo();
				vo.house_id = list.get(index).id;
				vo.house_name = list.get(index).house_name;

				// The empty-list branch gives the same result the scan would; whether a repeated
				// click adds a second entry depends on how HouseListVo.equals compares the fresh
				// vo with stored ones.
				if (selectedHouses.size() == 0) {
					selectedHouses.add(vo);
				} else {
					// add the house only once, if it is not selected yet
					boolean found = false;
					for (int i = 0; i < selectedHouses.size(); i++) {
						if (selectedHouses.get(i).equals(vo)) {
							found = true;
							break;
						}
					}
					if (!found) {
						selectedHouses.add(vo);
					}
				}

				Intent intent = new Intent();
				intent.setClass(mContext, ReportActivity.class);
				mContext.startActivity(intent);
			}
		});
		// 是否为新楼盘的判断
		
		String isNewHouse = list.get(position).is_newHouse;
		// Any non-empty is_newHouse value shows the badge; visibility is set in both branches
		// because the row may be recycled from an item whose badge was shown.
		if(!TextUtils.isEmpty(isNewHouse)){
			listViewItem.is_newHouse.setVisibility(View.VISIBLE);
		} else{
			listViewItem.is_newHouse.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ListViewItem {
		TextView news_tile;
		ImageView details_pic;
		TextView house_name;
		TextView areaName;
		TextView amount;
		LinearLayout reward_type;
		TextView commiType;
		TextView house_comm;
		Button report_client;
		ImageView is_newHouse;
	}

	/**
	 * Shows each string of the given array as one grid cell, caching the cell's TextView as the
	 * view's tag; getItem returns the position, not the string.
	 */
	class GridAdapter extends BaseAdapter {
		String[] array;

		public GridAdapter(String[] array) {
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grid_view_item, null);
				text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			text.setText(array[position]);
			return convertView;
		}

	}
}
