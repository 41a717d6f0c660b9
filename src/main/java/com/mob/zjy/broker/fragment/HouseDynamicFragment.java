/*
 * Lists property news for the logged-in broker in a pull-to-refresh list. The broker id comes from
 * default SharedPreferences. The first time the page becomes visible to the user, GetDataTask
 * fetches the news through KernerlApi in the background, and onPostExecute stores the result in
 * list and rebinds the adapter. After one successful load, becoming visible again does not
 * refetch; only a pull-to-refresh does. Tapping a row opens DynamicDetailsActivity with the whole
 * item, and the action bar button opens ReportActivity.
 */
package com.mob.zjy.broker.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.DynamicDetailsActivity;
import com.mob.zjy.broker.activity.ReportActivity;
import com.mob.zjy.broker.adapter.HouseDynmicAdapter;
import com.mob.zjy.model.DynamicVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/*楼盘动态界面*/
public class HouseDynamicFragment extends BaseFragment{

    View mainView;
    ZjyProgressDialog progressDialog;
    ZjyActionBar actionBar;
    PullToRefreshListView mPullRefreshListView;
    SharedPreferences sp;
    String broker_id;
    HouseDynmicAdapter adapter;
    List<DynamicVo> list;
    /**
     * isfrist becomes true only after a fetch returns a non-null result; while it is false, every
     * change to visible calls notifyAdapter.
     */
    boolean isfrist=false;
    boolean isVisible=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_house_dynamic, null);
        actionBar=(ZjyActionBar)mainView.findViewById(R.id.action_bar);
        mPullRefreshListView=(PullToRefreshListView)mainView.findViewById(R.id.pull_refresh_list);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        findView();
        return mainView;
    }
    
    /*初始化view*/
    private void findView(){
        if (sp != null) {
            // If no USER_ID is stored, broker_id stays null, and that null is still sent as the
            // request argument.
            broker_id = sp.getString("USER_ID",null);
        }
        
        initPullRefreshListView();
        initActionBar();
    }
    
    /*初始化下啦刷新*/
    private void initPullRefreshListView(){
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current date and time in abbreviated form, shown as the pull header's
                // last-updated text just before the fetch starts.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                actionDataTask();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The code treats position 1 as list element 0, so rows are shifted by one against
                // list; the whole DynamicVo goes out as the DYNAMIC extra.
                DynamicVo dyn = list.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("DYNAMIC", dyn);
                intent.putExtra("markWord", "楼盘动态");
                intent.setClass(getActivity(), DynamicDetailsActivity.class);
                startActivity(intent);

            }
        });
    }
    /**
     * 绑定数据
     */
    private void notifyAdapter() {
        // Fetches only when nothing has been loaded yet; otherwise the adapter is rebuilt from the
        // list already held.
        if(list==null){
            actionDataTask();
        }else{
            setAdapter();
            
        }
        
    }
    
    private void actionDataTask(){
        GetDataTask task = new GetDataTask();
        // The task is kept in tasks while it runs and removed when its result arrives.
        tasks.add(task);
        task.execute();
    }
    
    private void setAdapter(){
        // Builds a new adapter over the current list on each call, ends any pull animation, and
        // stops the dialog if one exists, so this is also the end of a successful fetch.
        adapter=new HouseDynmicAdapter(getActivity(),list);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
        if (progressDialog!=null) {
            progressDialog.stop();
        }
    }
    
    private void initActionBar() {
        actionBar.setTitleName("楼盘动态");
        actionBar.setRightBgResource(new ZjyActionBar.Action() {
            public int getRBgimg() {
                return R.drawable.report_client;
            }

            public String getRText() {
                return "报备";
            }

            public void performAction() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReportActivity.class);
                startActivity(intent);
            }
        });
    }
    
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just passed to super, so this branch runs when the
        // page becomes visible.
        if (getUserVisibleHint()) {
            isVisible=true;
            onVisible();
        }
        else{
            isVisible=false;
        }
    }
    
    private void onVisible(){
        if(!isfrist){notifyAdapter();}
    }
    
    class GetDataTask extends AsyncTask<String, Void, ParseModel> {
        @Override
        protected void onPreExecute() {
            // The dialog is created on the first fetch and reused by later ones.
            if(progressDialog==null){
                progressDialog = new ZjyProgressDialog(getActivity(),"加载中...");
            }
            progressDialog.start();
            super.onPreExecute();
        }
        @Override
        protected ParseModel doInBackground(String... params) {
            String url="http://api.example/general.php?r=broker";
            KernerlApi kapi = new KernerlApi();
            // The request sends a single argument, the broker id, to the getHouseNewsList method.
            Object[] obj = { broker_id};
            ParseModel res = kapi.getData(url, "getHouseNewsList", obj);
            return res;
        }

        @Override
        protected void onPostExecute(ParseModel result) {
            super.onPostExecute(result);
            // A null result is treated as a network failure: a toast appears and the refresh and
            // dialog are stopped. isfrist stays false, so the next time the page becomes visible
            // the fetch is tried again.
            if(result==null){
                Toast.makeText(getActivity(),"网络异常，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.onRefreshComplete();
                progressDialog.stop();
                tasks.remove(this);
            }else{
                // On success, list is replaced with the parsed news, and setAdapter rebinds the
                // view and stops the dialog. Setting isfrist then stops further loads on
                // visibility changes.
                list=result.getNewsList();
                setAdapter();
                isfrist=true;
                tasks.remove(this);
            }
        }
    }
}
