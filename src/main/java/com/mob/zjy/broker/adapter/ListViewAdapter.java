/*
 * Shows a building's floors as a list, each row holding a floor label and a grid of that floor's
 * rooms. For every floor row, getView builds a fresh RoomAdapter over
 * HousePinValue.getFloor_list() and installs it in the row's GridView. Each room cell is coloured
 * by its status code, and tapping it opens RoomDetailsActivity with that RoomValue passed under
 * the Room extra key.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.broker.activity.RoomDetailsActivity;
import com.mob.zjy.model.broker.HousePinValue;
import com.mob.zjy.model.broker.RoomValue;

import java.util.List;

/**
 * 选择楼层房间
 */
public class ListViewAdapter extends BaseAdapter {
	Context mContext;
	List<HousePinValue> pinList;

	public ListViewAdapter(Context context, List<HousePinValue> pinList) {
		this.mContext = context;
		this.pinList = pinList;
	}

	@Override
	public int getCount() {
		return pinList.size();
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
		FloorListItem floorListItem;
		if (convertView == null) {
			floorListItem = new FloorListItem();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.unit_room_item, null);
			floorListItem.tvFloor = (TextView) convertView
					.findViewById(R.id.tvFloor);
			floorListItem.gvControl = (GridView) convertView
					.findViewById(R.id.gvControl);
			convertView.setTag(floorListItem);
		} else {
			floorListItem = (FloorListItem) convertView.getTag();
		}
		// The grid adapter is replaced on every bind, since a recycled row's GridView would
		// otherwise still show the previous floor's rooms.
		floorListItem.tvFloor.setText("楼层" + pinList.get(position).floor);
		RoomAdapter adapter = new RoomAdapter(
				pinList.get(position).getFloor_list());
		floorListItem.gvControl.setAdapter(adapter);
		return convertView;
	}

	class FloorListItem {
		public TextView tvFloor;
		public GridView gvControl;
	}

	class RoomAdapter extends BaseAdapter {

		List<RoomValue> list;

		public RoomAdapter(List<RoomValue> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int index = position;
			// Cells are built fresh on every call and convertView is ignored, so each cell gets
			// its own size, colour and listener.
			TextView room = new TextView(mContext);

			// 56 by 40 dp converted to pixels with the display density; at density 2.0 this gives
			// 112 by 80 px, truncated to int below.
			float width = TypedValue
		              .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		            		  56,
		            		  mContext.getResources().getDisplayMetrics());
			float height = TypedValue
		              .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		            		  40,
		            		  mContext.getResources().getDisplayMetrics());
		      AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) width , (int) height);
			room.setLayoutParams(params);
			room.setPadding(8, 3, 8, 3);
			room.setGravity(Gravity.CENTER);
			room.setText(list.get(position).buyhouse);
			// Status codes 1 to 8 each pick the matching pin_N colour; any other value leaves the
			// default background. The status must not be null, since a switch on a null String
			// throws NullPointerException.
			switch (list.get(position).status) {
			case "1":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_1));
				break;
			case "2":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_2));
				break;
			case "3":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_3));
				break;
			case "4":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_4));
				break;
			case "5":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_5));
				break;
			case "6":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_6));
				break;
			case "7":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_7));
				break;
			case "8":
				room.setBackgroundColor(mContext.getResources().getColor(
						R.color.pin_8));
				break;
			}

			room.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// RoomValue has to be Serializable or Parcelable for this putExtra overload;
					// the receiving activity finds the room under the key Room.
					intent.putExtra("Room", list.get(index));
					intent.setClass(mContext, RoomDetailsActivity.class);
					mContext.startActivity(intent);
				}
			});

			return room;
		}

	}

}
