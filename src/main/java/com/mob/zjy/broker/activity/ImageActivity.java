/*
 * Full-screen pager for a set of pictures, each shown with its name. onCreate removes the title
 * bar, copies the serialized Object array under "IMGURL" into a list of PictureVo and reads the
 * starting position from "INDEX". It then wires a ViewFlow with MyImageAdapter and a circle
 * indicator. The adapter reports an effectively endless count when there is more than one picture
 * and maps each position back onto the list with modulo, so swiping wraps around. Images load
 * through the shared MyImageLoader, which onDestroy shuts down.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.broker.PictureVo;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.bannerview.CircleFlowIndicator;
import com.mob.zjy.view.bannerview.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {
	private ImageSwitcher is;
	ViewFlow viewFlow;
	int index;
	List<PictureVo> list;
	MyImageLoader myImageLoader;
	/**
	 * Raw array from the intent; every element must be a PictureVo, or the cast in onCreate throws
	 * ClassCastException.
	 */
	Object[] pictures;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image);
		list = new ArrayList<PictureVo>();
		pictures=(Object[]) getIntent().getSerializableExtra("IMGURL");
		for (int i = 0; i < pictures.length; i++) {
			PictureVo picture=(PictureVo)pictures[i];
			list.add(picture);
		}
		// The value is -1 when the caller passes no index.
		index=getIntent().getIntExtra("INDEX", -1);
		myImageLoader=MyImageLoader.getInstance(this);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setAdapter(new MyImageAdapter(this));
		viewFlow.setSelection(index);
		viewFlow.setmSideBuffer(list.size());
		viewFlow.setFlowIndicator(indic);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loader obtained in onCreate when this screen goes away.
		myImageLoader.onDestoryLoader();	
	}
	class MyImageAdapter extends BaseAdapter{
		Context mContext;
		public MyImageAdapter(Context context) {
			mContext=context;
		}
		@Override
		public int getCount() {
			// With two or more pictures the count is Integer.MAX_VALUE, so the flow never reaches
			// an end; with one picture or none the real size is used and nothing wraps.
			return list.size()>1?Integer.MAX_VALUE:list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the raw position, not a PictureVo.
			return position;
		}
		
		private int getPosition(int position){
			// Example: with 3 pictures, position 7 maps to 7 % 3 = 1, the second picture; with a
			// single picture the position is used unchanged.
			return list.size() > 1 ? position % list.size() : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewItem listViewItem;
			// Inflates image_item only when no view is recycled, caching its two child views in a
			// ListViewItem tag that reused views read back.
			if(convertView==null){
				listViewItem = new ListViewItem();
				convertView= LayoutInflater.from(mContext).inflate(R.layout.image_item, null);
				listViewItem.image = (ImageView) convertView.findViewById(R.id.image);
				listViewItem.name= (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(listViewItem);
			}else{
				listViewItem=(ListViewItem) convertView.getTag();
			}
			// The same wrapped index picks both the name and the image URL, so the two always
			// belong to one picture.
			listViewItem.name.setText(list.get(getPosition(position)).name);
			myImageLoader.displayImage(list.get(getPosition(position)).url, listViewItem.image);
			return convertView;
		}
		class ListViewItem{
			TextView name;
			ImageView image;
		}

	}
}
