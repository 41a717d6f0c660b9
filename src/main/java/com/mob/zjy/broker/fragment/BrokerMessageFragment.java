/*
 * Shows the signed-in broker's profile card (real name, bracketed integral label, grade and
 * avatar) and opens settings, profile detail, points, order table and feedback screens from it.
 * The preferences and broker come from the host MainActivity. When the broker is null, GetUserData
 * fetches it using the USER_ID and USER_TYPE preferences, saves USER_NAME and fills the views.
 * onStart fetches again whenever the Is_update preference is true, then clears that flag.
 */
package com.mob.zjy.broker.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.BrokerMessageActivity;
import com.mob.zjy.broker.activity.BrokerSettingActivity;
import com.mob.zjy.broker.activity.IntegralActivity;
import com.mob.zjy.broker.activity.OrderTableActivity;
import com.mob.zjy.broker.fragment.activity.FeedBackActivity;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.CircleImageView;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

public class BrokerMessageFragment extends BaseFragment implements View.OnClickListener{
	CircleImageView user_head;//头像
	TextView realname,inter_name,grade_name;
	View mainView,broker_setting,my_inter,order_table,user_view;
	ZjyActionBar actionBar;
	BrokerVo broker;
	SharedPreferences sp;
	String  usertype,user_id;
	MyImageLoader imageLoader;
	ZjyProgressDialog progressDialog;
	boolean isRefsh;
	View fedd_back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_broker_person_message, null);
		// The host must be a MainActivity or this cast throws; broker may still be null here,
		// which notifyAdapter turns into a fetch.
		sp=((MainActivity)getActivity()).sp;
		broker=((MainActivity)getActivity()).broker;
		realname=(TextView) mainView.findViewById(R.id.realname);
		imageLoader=MyImageLoader.getInstance(getActivity());
		findView();
		return mainView;
	}
	/**
	 * The two preference ids are read first because getUserData passes them to the task; each is
	 * null when its key is absent.
	 */
	private void findView(){
		if(sp!=null){
			usertype=sp.getString("USER_TYPE", null);
			user_id=sp.getString("USER_ID", null);
		}
		broker_setting=mainView.findViewById(R.id.broker_setting);
		fedd_back=mainView.findViewById(R.id.fedd_back);
		fedd_back.setOnClickListener(this);

		inter_name=(TextView) mainView.findViewById(R.id.inter_name);
		grade_name=(TextView) mainView.findViewById(R.id.grade_name);
		user_head=(CircleImageView) mainView.findViewById(R.id.user_head);
		// Settings and the profile row use their own listeners, while feedback, points and order
		// table go through this fragment's onClick.
		broker_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), BrokerSettingActivity.class);
				startActivity(intent);
			}
		});
		my_inter=mainView.findViewById(R.id.my_inter);
		my_inter.setOnClickListener(this);
		order_table=mainView.findViewById(R.id.order_table);
		order_table.setOnClickListener(this);
		user_view=mainView.findViewById(R.id.user_view);
		user_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), BrokerMessageActivity.class);
				// Passes whatever broker is held now under the key Broker, so it reflects the
				// latest fetch if one has finished.
				intent.putExtra("Broker", broker);
				startActivity(intent);
			}
		});
		initActionBar();
		notifyAdapter();
	}

	/**
	 * Uses the broker already loaded by MainActivity when there is one, otherwise fills the views
	 * only after the network call returns.
	 */
	private void notifyAdapter(){
		if(broker==null){
			getUserData();
		}else{
			setAdapter();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Clearing the flag after the fetch starts means later onStart calls skip the reload until
		// the flag is set true again.
		if(sp.getBoolean("Is_update", false)){
			getUserData();
			sp.edit().putBoolean("Is_update", false).commit();
		}
	}
	private void setAdapter(){
		initUserData();
	}
	/**
	 * The task is added to the inherited tasks collection before it runs; the order user_id,
	 * usertype matches params[0] and params[1].
	 */
	private void getUserData(){
		GetUserData task=new GetUserData();
		tasks.add(task);
		task.execute(user_id,usertype);
	}
	class GetUserData extends AsyncTask<String, Void, ParseDataModel>{

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url="http://data.broker-app.example/general.php?r=api";
			KernerlApi kapi=new KernerlApi();
			// getUserInfo gets three arguments: user id, user type and an empty third value.
			Object[] obj={params[0],params[1],""};
			ParseDataModel res=kapi.getUser(url, "getUserInfo",obj);
			return res;
		}
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null result is treated as a network failure, and the views keep their earlier
			// content.
			if(result==null){
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				// Replacing the field means later taps on the profile or points rows pass the
				// fetched broker.
				broker=result.getBroker_data();
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("USER_NAME", broker.realname);
				editor.commit();
				setAdapter();
				tasks.remove(this);	
			}
		}
	}
	/**
	 * Needs a non-null broker and views already bound; an integral name of Gold is shown as
	 * 【Gold】.
	 */
	public void initUserData(){
		realname.setText(broker.realname);
		inter_name.setText("【"+broker.inter_name+"】");
		grade_name.setText(broker.grade_name);

		// Only a null avatar URL falls back to the default head background.
		if(broker.app_headimgurl==null ){
			user_head.setBackgroundResource(R.drawable.bg_img_head);
		}else{

			imageLoader.displayImage(broker.app_headimgurl,user_head);
			// Also saves the avatar URL under User_head.
			sp.edit().putString("User_head",broker.app_headimgurl).commit();
		}	
	}

	private void initActionBar(){
		actionBar=(ZjyActionBar) mainView.findViewById(R.id.action_bar);
		actionBar.setTitleName("我");
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
			case R.id.order_table:
				intent.setClass(getActivity(),OrderTableActivity.class);
				startActivity(intent);
				break;
			case R.id.my_inter:
				intent.setClass(getActivity(),IntegralActivity.class);
				intent.putExtra("Broker", broker);
				startActivity(intent);
				break;
			case R.id.fedd_back:
				intent.setClass(getActivity(), FeedBackActivity.class);
				startActivity(intent);
				break;



		}
	}



}
