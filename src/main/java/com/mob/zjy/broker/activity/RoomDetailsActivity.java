/*
 * Shows one sales-control room. onCreate takes the RoomValue from the intent, and findView copies
 * seven of its fields into TextViews. With no room, the views keep their layout text. The action
 * bar title is the room's control_name when present, otherwise a fixed title.
 */
package com.mob.zjy.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.broker.RoomValue;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 销控房间详情，房间由ListViewAdapter以"Room"传入
 */
public class RoomDetailsActivity extends BaseActivity {

	ZjyActionBar actionBar;
	RoomValue room;

	TextView buyhouse, status_msg, preSalePermit_num, orientation, build_area, within_area, total_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_details);
		addActivity(this);
		// The cast needs the extra to be a RoomValue; a missing extra gives null, which findView
		// and initActionBar both check.
		room = (RoomValue) getIntent().getSerializableExtra("Room");
		findView();
	}

	private void findView() {
		buyhouse = (TextView) findViewById(R.id.buyhouse);
		status_msg = (TextView) findViewById(R.id.status_msg);
		preSalePermit_num = (TextView) findViewById(R.id.preSalePermit_num);
		orientation = (TextView) findViewById(R.id.orientation);
		build_area = (TextView) findViewById(R.id.build_area);
		within_area = (TextView) findViewById(R.id.within_area);
		total_price = (TextView) findViewById(R.id.total_price);
		// Only setText is skipped when room is null; the views are still looked up and the action
		// bar is still set up.
		if (room != null) {
			buyhouse.setText(room.buyhouse);
			status_msg.setText(room.status_msg);
			preSalePermit_num.setText(room.preSalePermit_num);
			orientation.setText(room.orientation);
			build_area.setText(room.build_area);
			within_area.setText(room.within_area);
			total_price.setText(room.total_price);
		}
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		// Falls back to the fixed title when either room or control_name is null, so the title is
		// never set to null.
		actionBar.setTitleName(room != null && room.control_name != null ? room.control_name : "房间详情");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}

			@Override
			public int getTextSize() {
				return 0;
			}
		});
	}
}
