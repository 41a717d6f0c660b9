/*
 * Full-screen dimmed popup that lists one broker's integral history for a single rule code. The
 * constructor inflates the layout and wires dismissal on taps outside the pop_boby panel. It then
 * prepares the list and calls notifyAdapter. Because list starts null, that call always launches
 * GetDataTask. The task shows the shared progress dialog and fetches the history off the main
 * thread. It then stores the result in list and calls setAdapter, which binds PopAdapter and stops
 * the dialog.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.broker.ProjectDetailsVo;
import com.mob.zjy.model.json.ParseModel;

import java.util.List;

public class IntegralPopupWindow extends PopupWindow{
    Context mContext;
    View mainView;
    View pop_boby;
    ListView listView;
    PopAdapter adapter;
    ZjyProgressDialog progress;
    /**
     * Set only in GetDataTask.onPostExecute. PopAdapter reads this field directly, so it must be
     * non-null before an adapter is attached.
     */
    List<ProjectDetailsVo> list;
    String rule_code;
    String broker_id;

    public IntegralPopupWindow(Context context, String rule_code, String broker_id){
        mContext = context;
        this.rule_code = rule_code;
        this.broker_id = broker_id;
        mainView = LayoutInflater.from(context).inflate(R.layout.popup_integral, null);
        // This panel's bounds decide which taps count as outside the popup.
        pop_boby = mainView.findViewById(R.id.pop_boby);
        setContentView(mainView);
        // 设置PopupWindow的尺寸与样式
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom2);
        // ARGB colour with alpha 0xb0 (176 of 255, about 69%), giving a dark translucent backdrop
        // behind the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // 点击内容区域以外时关闭弹出框
        mainView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel bounds and the event coordinates are both relative to mainView, so
                // they can be compared directly.
                int top = pop_boby.getTop();
                int bottom = pop_boby.getBottom();
                int xLeft = pop_boby.getLeft();
                int xRight = pop_boby.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only the release is checked, so a tap outside the panel dismisses the popup when
                // the finger lifts. Returning true consumes every touch that reaches mainView.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom||x<xLeft||x>xRight) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // The ListView must be looked up before notifyAdapter, because setAdapter uses it.
        initListView();
        notifyAdapter();
    }


    private void initListView(){
        listView = (ListView) mainView.findViewById(R.id.pop_list);
        TextView empty = (TextView) mainView.findViewById(R.id.empty);
        listView.setEmptyView(empty);
    }

    private void notifyAdapter(){
        // With no data yet, the task is started. Otherwise the existing list is bound without
        // another fetch.
        if(list==null){
            actionTask();
        }else {
            setAdapter();
        }
    }

    private void actionTask(){
        GetDataTask task = new GetDataTask();
        // No parameters are passed, since doInBackground reads broker_id and rule_code from the
        // fields.
        task.execute();
    }

    /**
     * Builds a fresh adapter each time list is present. It then hides the loading dialog once data
     * is shown.
     */
    private void setAdapter(){
        if(list!=null){
            adapter = new PopAdapter();
        }
        listView.setAdapter(adapter);
        // progress exists only after GetDataTask has run onPreExecute.
        if(progress!=null) {
            progress.stop();
        }
    }

    class GetDataTask extends AsyncTask<String, Void, ParseModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One dialog is created lazily and reused for later runs.
            if(progress==null){
                progress = new ZjyProgressDialog(mContext);
            }
            progress.start();
        }

        protected ParseModel doInBackground(String... params) {
            String url = "http://data.housing-portal.example/general.php?r=integral";
            // The remote method gets its arguments positionally: broker_id first, then rule_code.
            Object[] obj = new Object[2];
            obj[0] = broker_id;
            obj[1] = rule_code;
            KernerlApi api = new KernerlApi();
            ParseModel res = api.getData(url, "getHistoryByCode", obj);
            return res;
        }

        @Override
        protected void onPostExecute(ParseModel result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so updating list and the ListView here is
            // allowed.
            list = result.getHistory_list();
            setAdapter();
        }
    }

    class PopAdapter extends BaseAdapter{

        @Override
        public int getCount(){
            // The size comes straight from list, which setAdapter guarantees is non-null whenever
            // an adapter is built.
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
        public View getView(int position, View convertView, ViewGroup parent){
            ListViewItem listViewItem;
            // Holder pattern: a row is inflated once, and its two TextViews are cached in the tag.
            // Recycled rows then skip the findViewById lookups.
            if(convertView==null){
                listViewItem = new ListViewItem();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_projectd, null);
                listViewItem.text1 = (TextView) convertView.findViewById(R.id.text1);
                listViewItem.text2 = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(listViewItem);
            }else{
                listViewItem = (ListViewItem) convertView.getTag();
            }
            // Each row shows the record's create_date, then its inter_value.
            listViewItem.text1.setText(list.get(position).create_date);
            listViewItem.text2.setText(list.get(position).inter_value);
            return convertView;
        }

        class ListViewItem{
            TextView text1;//创建时间
            TextView text2;//积分值
        }
    }
}
