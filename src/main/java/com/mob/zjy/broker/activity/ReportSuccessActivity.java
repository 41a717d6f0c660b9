/*
 * Shows the result of a report submission as a list of customers. The list is built from the
 * server's JSON passed under "JSON", or else from a single customer passed under "CUSTOMER".
 * onCreate registers the activity with the application and reads the extra. findView then wires
 * the row click and the restart button before initData fills the list and initActionBar sets up
 * the title bar. Tapping a row opens that customer's details, and the restart button returns to
 * the first report step. Leaving by the back key or the close icon clears the shared client and
 * house selections in Config.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.mob.zjy.AppApplication;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.JsonParse;
import com.mob.zjy.broker.adapter.ReportResultAdapter;
import com.mob.zjy.model.broker.ReportResultVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.HeightListView;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 报备成功后的回执页面
 *
 */
public class ReportSuccessActivity extends BaseActivity implements View.OnClickListener {
    /*列表对象*/
    HeightListView listView;
    /*列表适配器*/
    ReportResultAdapter adapter;
    /*导航栏*/
    ZjyActionBar actionBar;
    /*应用程序*/
    AppApplication application;
    /*报备结果json*/
    String json;
    /*集合*/
    List<ReportResultVo> list;
    /*重新报备*/
    Button report_continue;

    /**
     * 重写父类方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_success);
        /*添加当前活动到集合中*/
        application = (AppApplication) getApplication();
        application.getActivitys().add(this);
        /*拿到json数据，数据通过json解析后得到*/
        json = getIntent().getStringExtra("JSON");
        /*调用寻找视图方法*/
        findView();
    }

    /**
     * 加载视图
     */
    private void findView() {
        /*列表对象加载视图*/
        listView = (HeightListView) findViewById(R.id.listView);
        /**
         * 列表项点击方法*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*跳转到客户详情页面*/
                CustomerValue customer = new CustomerValue();
                // The position indexes the same list that was handed to the adapter, so rows and
                // entries line up. Clicks can only happen when the list is non-empty.
                customer.setCust_id(list.get(position).cust_id);
                // Only cust_id is set on the customer handed to the details screen under
                // "CUSTOMER".
                Intent intent = new Intent();
                intent.putExtra("CUSTOMER", customer);
                intent.setClass(ReportSuccessActivity.this, BrokerClientDetailsActivity.class);
                startActivity(intent);
            }
        });
        /*重新报备按钮加载视图，并设置点击事件*/
        report_continue = (Button) findViewById(R.id.report_continue);
        // The activity itself handles this click in onClick, matched by the button's id.
        report_continue.setOnClickListener(this);
        /*调用初始化数据*/
        initData();
        /*调用初始化导航栏方法*/
        initActionBar();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /*判断json是否为空*/
        if (json != null) {
            /*创建json解析对象，再将解析结果存放在集合里*/
            ParseDataModel model = new JsonParse().parseDataJSON(json);
            // The JSON branch wins when both extras are present. The check below handles a null or
            // empty result from the parsed model.
            list = model.getResult();
        } else if (getIntent().getSerializableExtra("CUSTOMER") != null) {
            /*单个报备（ReportClientActivity）只传来客户*/
            CustomerValue customer = (CustomerValue) getIntent().getSerializableExtra("CUSTOMER");
            // A single customer becomes one ReportResultVo by copying id, name, mobile and house
            // name, so the same adapter can show it as a one-row list.
            ReportResultVo vo = new ReportResultVo();
            vo.cust_id = customer.cust_id;
            vo.name = customer.customer_name;
            vo.mobile = customer.mobile;
            vo.house_name = customer.house_name;
            list = new ArrayList<ReportResultVo>();
            list.add(vo);
        }
        /*所有的结果信息都放在解析后的集合里*/
        if (list == null || list.size() <= 0) {
            // With neither extra, or an empty result, the list view gets a null adapter and shows
            // no rows. Row clicks then cannot happen, so the click handler never reads from a null
            // list.
            adapter = null;
        } else {
            adapter = new ReportResultAdapter(ReportSuccessActivity.this, list);
        }
        /*列表应用适配器*/
        listView.setAdapter(adapter);
        /*高度工具类，用于设置高度*/
        SetListViewHeight.setListViewHeight(listView, 0);
    }

    /**
     * 初始化导航栏
     */
    private void initActionBar() {
        actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
        actionBar.setTitleName("报备结果");
        /*加载右边按钮视图，加个关闭点击事件，实现退出活动方法*/
        actionBar.setRightBgResource(new ZjyActionBar.Action() {
            @Override
            public void performAction() {
                // The close icon takes the same path as the back key, so the shared selections are
                // cleared either way.
                onBackPressed();
            }

            @Override
            public String getRText() {
                return "";
            }

            @Override
            public int getRBgimg() {
                return R.drawable.img_cancel;
            }
        });
    }

    /**
     * 重写父类方法，
     */
    @Override
    public void onBackPressed() {
        /*清空要报备的客户集合和楼盘集合对象*/
        Config.clientList.clear();
        // Both lists are static and are read by ReportThirdActivity in onResume. Clearing them
        // here keeps a new report from starting with the old selections.
        Config.houseList.clear();
        super.onBackPressed();
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            /*如果点击了重新报备，则跳到报备第一步的页面*/
            case R.id.report_continue:
                // Starts a fresh report at the first step and finishes this screen so back does
                // not return to it.
                intent.setClass(this, ReportActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
