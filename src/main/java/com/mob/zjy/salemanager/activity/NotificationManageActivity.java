/*
 * Manages notices held in a list of three sample entries, shown in a pull-to-refresh list. A tap
 * passes the chosen notice as a Parcelable to NtDetails. A long press falls through to a context
 * menu offering delete and modify. Delete asks for confirmation, then removes the entry from the
 * shared list and redraws. The action bar gets a right-hand button that only shows a toast.
 */
package com.mob.zjy.salemanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.value.NotifictionValue;
import com.mob.zjy.salemanager.adapter.NotifictionAdapter;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class NotificationManageActivity extends BaseActivity{

	PullToRefreshListView mPullRefreshListView;
	NotifictionAdapter adapter;
	ListView listView;
	List<NotifictionValue> list;
	
	int index=0;
	
	ZjyActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifiction_manage);
		findView();
	}
	
	private void findView() {
		initPullRefreshListView();
		initActionBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	

	private void initPullRefreshListView() {
		
		list=new ArrayList<NotifictionValue>();
		// Three identical placeholder notices, so rows differ only by position.
		for(int i=0;i<3;i++){
			NotifictionValue nv=new NotifictionValue();
			nv.date="2014-12-11";
			nv.title="小亮亮的人生传奇";
			nv.state="启用";
			nv.details="生于公元前200年，家住黄土高坡，事实事实shishishishishishsishishi";
			list.add(nv);
		}
		
		
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Refreshing only sets the last-updated label to the current date and time
						// and ends immediately; the list itself is not reloaded.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						mPullRefreshListView.onRefreshComplete();
					}
				});
		adapter = new NotifictionAdapter(this, list);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting 1 skips the pull-to-refresh header row, so a tap on the first
				// notice, at position 1, reads list entry 0.
				NotifictionValue nv=list.get(position-1);
				//传obj
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// Stored under the key "nv", which NtDetails reads back.
				bundle.putParcelable("nv", nv);
				intent.putExtras(bundle);
				intent.setClass(NotificationManageActivity.this, NtDetails.class);
				startActivity(intent);
				
			}
			
		});
	
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				
				// Returning false leaves the long press unconsumed, which lets the list show the
				// context menu registered below.
				return false;
			}
		});
		
		
			// Registers the menu on the list view built above, so it must run after listView is
			// assigned.
			initContextMenu();
		
	        
		
		
	}
		private void initContextMenu() {
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo) {
					/*设置菜单名和菜单事件的代码*/   
					menu.add(0, 0, 0, "删除");   
					// Item id 0 is delete and 1 is modify; onContextItemSelected switches on these
					// ids.
					menu.add(0, 1, 0, "修改"); 
					
				}   
				});
		}
					
				
				@Override
				public boolean onContextItemSelected(MenuItem item) {   
				//获取所删除行的id
				AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				// Declared final because the confirm button's listener reads it later, after this
				// method has returned.
				final int index=(int) menuInfo.id;//获取id对应adapter里item的数据

				switch (item.getItemId()) {   
				case 0:   
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					  builder.setTitle("确认删除");
					  builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){

					   @Override
					   public void onClick(DialogInterface dialog,int which){
					    dialog.dismiss();
					   }
					  });
					  builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){

					   @Override
					   public void onClick(DialogInterface dialog,int which){
					    dialog.dismiss();
					    // With an int argument this removes by position, so index must be a valid
					    // list position when the dialog is confirmed.
					    list.remove(index);
					    adapter.notifyDataSetChanged();
					    Toast.makeText(NotificationManageActivity.this, "已删除", Toast.LENGTH_SHORT).show();
					   }
					  });//最后记得创建并且显示这个对话框，如果不写可能对话框不显示。
	
					  builder.create().show();
					
					break;
					
				case 1:
					Toast.makeText(this, "修改", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Both menu actions still fall through to the superclass handler and return its
				// result.
				return super.onContextItemSelected(item);
				}

		
	
	private void initActionBar() {
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
    	actionBar.setTitleName("通告管理");
    	// The right-hand label and the right_view container are both made visible to show the
    	// add-notice button.
    	TextView addN=(TextView)findViewById(R.id.right_text);
    	addN.setText("新增通告");
    	addN.setVisibility(View.VISIBLE);
    	findViewById(R.id.right_view).setVisibility(View.VISIBLE);
    	addN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(NotificationManageActivity.this, "新增通告", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	
	
	
}
