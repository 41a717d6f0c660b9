/*
 * Shows one of four broker work-report fragments (day, week, month, all) under a title, with the
 * daily report shown first. onCreate inflates the layout and calls findView, which wires the views
 * and then calls initActionBar. A popup menu on the right header view lets the user switch
 * reports. The index field records which report is shown, so picking the current one again does
 * nothing.
 */
package com.mob.zjy.broker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.broker.fragment.AllWorkFragment;
import com.mob.zjy.broker.fragment.DayWorkFragment;
import com.mob.zjy.broker.fragment.MonthWorkFragment;
import com.mob.zjy.broker.fragment.WeekWorkFragment;

public class WorksStatementActivity extends BaseActivity {

    View right_view;
    TextView titleName;
    /**
     * Code of the fragment currently in R.id.view_fragment: 0 day, 1 week, 2 month, 3 all. It
     * starts at 0 to match the DayWorkFragment that initActionBar loads.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_works_statement);
        // Registers this activity with BaseActivity's activity tracking before any views are
        // looked up.
        addActivity(this);
        // Must run after setContentView, because findView looks up views in the inflated layout.
        findView();
    }

    @SuppressLint("NewApi")
	private void findView() {

        titleName = (TextView) findViewById(R.id.titleName);
        right_view = findViewById(R.id.right_view);

        // A new PopupMenu is built and inflated on every tap, anchored to right_view, so no menu
        // state carries over between taps.
        right_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(getApplicationContext(),right_view); 
				MenuInflater inflater = popup.getMenuInflater(); 
				inflater.inflate(R.menu.popup_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
				popup.show();
			}
		});
        // Runs after titleName has been found, because initActionBar writes the initial title into
        // it.
        initActionBar();
    }
    
    /**
     * Makes the left header view act as Back, then shows the daily report with its title as the
     * starting screen.
     */
    private void initActionBar() {
        View left_view = findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        titleName.setText("日报表");
	    getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new DayWorkFragment()).commit();
    }
    @SuppressLint("NewApi")
    class MyOnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{  
        @Override
        public boolean onMenuItemClick(MenuItem item) {  
            switch (item.getItemId()) {  
                case R.id.day_work: 
                	if(index!=0){
                		titleName.setText("日报表");
                		getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new DayWorkFragment()).commit();
                	}
                	index=0;
                    break;  
                case R.id.week_work:
                	if(index!=1){
                		titleName.setText("周报表");
                		getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new WeekWorkFragment()).commit();
                	}
                	index=1;
                    break;  
                case R.id.month_work:  
                	if(index!=2){	
                		titleName.setText("月报表");
                		getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new MonthWorkFragment()).commit();
                	}
                	index=2;
                    break;
                case R.id.all_work:
                	if(index!=3){
                		titleName.setText("全部");
                		getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new AllWorkFragment()).commit();
                	}
                	index=3;
                    break;   
            }  
            // Returns true for every item, including ids not matched by the switch, which tells
            // PopupMenu the click was handled.
            return true;  
        }  
    }



}
