/*
 * Shows, for the house opened in HouseDetailsActivity, a building spinner, a unit spinner and a
 * list of records fetched for the chosen building and unit. Loading is lazy: when the fragment
 * becomes visible, actionTask either fills the spinners from the cached building list or runs
 * GetSpinnerDataTask to fetch it. Picking a building rebuilds the unit spinner, and picking a unit
 * runs GetPinDataTask with the building id and the 1-based unit number; its result fills the list,
 * which is then sized to its full content height. Each task is added to the inherited tasks
 * collection before it executes and removed in its onPostExecute, and house_id must already be set
 * by onCreateView.
 */
package com.mob.zjy.broker.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.adapter.ListViewAdapter;
import com.mob.zjy.model.broker.BuildingUnitValue;
import com.mob.zjy.model.broker.HousePinValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 房源界面中的碰碰车界面fragment
 */
public class HousePincontraFragment extends BaseFragment {
    View mainView;
    ListView listView;
    Spinner spinner_building;
    Spinner spinner_unit;

    /**
     * Building rows from the server; null means they have not been fetched yet, which is how
     * actionTask chooses between a network request and reusing this cache.
     */
    List<BuildingUnitValue> buList;
    ArrayAdapter<String> unit_adapter;
    List<HousePinValue> pinList;
    String house_id;
    /**
     * Becomes true once the first building list has arrived; onVisible checks it so that later
     * visibility changes do not start another building request.
     */
    boolean isfrist = false;
    boolean isVisible = false;      //判断Fragment是否显示
    ZjyProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_pincontral, null);
        // The cast means this fragment can only be hosted by HouseDetailsActivity; the house id is
        // read once here and used by both request tasks.
        house_id = ((HouseDetailsActivity) getActivity()).houseMessage.id;
        findView();
        return mainView;
    }

    private void findView() {
        spinner_building = (Spinner) mainView.findViewById(R.id.building_num);
        spinner_unit = (Spinner) mainView.findViewById(R.id.unit_num);
        TextView empty = (TextView) mainView.findViewById(R.id.empty);
        listView = (ListView) mainView.findViewById(R.id.listView);
        // The empty TextView is shown whenever the list has no adapter or an empty one, which is
        // the case setPinAdapter produces for an empty result.
        listView.setEmptyView(empty);
    }

    /**
     * set adapter
     */
    private void notifyAdapter() {
        actionTask();
    }

    /**
     * action spinner task
     */
    private void actionTask() {
        // A non-null buList means the buildings were already loaded, so the spinners are rebuilt
        // without a request.
        if (buList != null) {
            setSpinnerData();
        } else {
            GetSpinnerDataTask task = new GetSpinnerDataTask();
            tasks.add(task);
            task.execute();
        }
    }

    /**
     * 设置楼栋下拉框
     */
    private void setSpinnerData() {
        if (buList != null) {
            //数据转换成string 放在数组中
            String[] str_building = new String[buList.size()];
            for (int i = 0; i < buList.size(); i++) {
                // Labels keep the same order as buList, so a spinner position can be used directly
                // as an index into buList in both listeners.
                str_building[i] = buList.get(i).building_msg;
            }
            ArrayAdapter<String> adapter_building = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, str_building);
            adapter_building.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //setAdapter默认选择项位0（最上面一条）
            spinner_building.setAdapter(adapter_building);
            //点击事件
            spinner_building.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // unit_num arrives as a string and is turned into one label per unit; for
                    // example "3" gives three labels numbered 1 to 3 with a fixed suffix. A value
                    // that is not a number throws NumberFormatException here.
                    int unitCount = Integer.parseInt(buList.get(position).unit_num);
                    String[] str_unit = new String[unitCount];
                    for (int i = 0; i < unitCount; i++) {
                        str_unit[i] = (i + 1) + "单元";
                    }
                    unit_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, str_unit);
                    unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Installing a new unit adapter changes the unit selection, which reaches the
                    // unit listener and starts a GetPinDataTask for the newly chosen building.
                    spinner_unit.setAdapter(unit_adapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //监听事件
            spinner_unit.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The building comes from the other spinner's current position, and the
                    // 0-based unit position is turned back into the 1-based label number; position
                    // 2 sends "3".
                    int building_select = spinner_building.getSelectedItemPosition();
                    String unit = String.valueOf(position + 1);
                    actionPinTask(buList.get(building_select).building_id, unit);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        // Stops the dialog that GetSpinnerDataTask started; on the cached path no request ran, so
        // this is guarded by the null check only.
        if (progressDialog != null) {
            progressDialog.stop();
        }
        super.hideView(mainView);
    }

    /**
     * get pin task
     */
    private void actionPinTask(String building_id, String unit) {
        GetPinDataTask task = new GetPinDataTask();
        tasks.add(task);
        task.execute(building_id, unit);
    }

    private void setPinAdapter() {
        // For a null or empty result the adapter stays null, so the empty view shows and
        // setListHeight leaves the height unchanged.
        ListViewAdapter listAdapter = null;
        if (pinList != null && pinList.size() > 0) {
            listAdapter = new ListViewAdapter(getActivity(), pinList);
        }
        listView.setAdapter(listAdapter);
        setListHeight(listView, 0);
        if (progressDialog != null) {
            progressDialog.stop();
        }
    }

    /**
     * 设置listView高度
     *
     * @param listView lv
     * @param num      额外增加的高度，0为原有高度
     */
    public void setListHeight(ListView listView, int num) {
        // Height is num plus the natural height of every row plus one divider between each pair of
        // rows; three 100px rows with a 2px divider and num 0 give 300 + 2 × 2 = 304.
        int totalHeight = 0;
        totalHeight += num;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listView.getAdapter() != null) {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                View listItem = listView.getAdapter().getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports the
                // height it wants rather than one limited by the list.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            params.height = totalHeight + (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Fragment懒加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint is read after super has stored the new value, so this branch follows
        // the hint that was just passed in.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    private void onVisible() {
        // Only the first load is started from here; once isfrist is set, becoming visible again
        // leaves the current spinners and list in place.
        if (!isfrist) {
            notifyAdapter();
        }
    }

    /**
     * 请求取楼栋信息
     */
    class GetSpinnerDataTask extends AsyncTask<String, Void, ParseModel> {
        @Override
        protected void onPreExecute() {
            // The dialog is created once and shared with GetPinDataTask and setSpinnerData, which
            // both stop it.
            if (progressDialog == null) {
                progressDialog = new ZjyProgressDialog(getActivity(), "玩命加载中。。。");
            }
            progressDialog.start();
            super.onPreExecute();
        }

        @Override
        protected ParseModel doInBackground(String... params) {
            String url = "http://data.housing-app.example/general.php?r=house";
            KernerlApi kapi = new KernerlApi();
            // The building request takes the house id as its single argument.
            Object[] obj = {house_id};
            ParseModel res = kapi.getData(url, "getHouseControlModel", obj);
            return res;
        }

        @Override
        protected void onPostExecute(ParseModel result) {
            super.onPostExecute(result);
            // The cached list is stored before setSpinnerData runs, because that method reads
            // buList and does nothing if it is null.
            buList = result.getBuilding_list();
            setSpinnerData();
            // Set after the spinners are built, so a later visibility change takes the cached path
            // in onVisible instead of requesting again.
            isfrist = true;
            tasks.remove(GetSpinnerDataTask.this);
        }
    }

    /**
     * 请求碰碰车数据
     */
    class GetPinDataTask extends AsyncTask<String, Void, ParseModel> {
        @Override
        protected ParseModel doInBackground(String... params) {
            String url = "http://data.housing-app.example/general.php?r=house";
            // Argument order is house id, building id, then unit number, matching the two values
            // actionPinTask passes to execute.
            Object[] obj = {house_id, params[0], params[1]};
            ParseModel res = new KernerlApi().getData(url, "getHouseControl", obj);
            return res;
        }

        @Override
        protected void onPostExecute(ParseModel result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.stop();
            }
            // Storing pinList before setPinAdapter matters, because the adapter is built from this
            // field and not from the result.
            pinList = result.getControl_list();
            setPinAdapter();
            tasks.remove(GetPinDataTask.this);
        }
    }
}
