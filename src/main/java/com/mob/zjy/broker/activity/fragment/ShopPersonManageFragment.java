/*
 * Edits the broker's small-shop introduction and saves it through the updateBroker call. Its
 * starting text and the SharedPreferences holding USER_ID come from the hosting
 * SmallShopManageActivity. A counter shows how many characters remain out of maxLength. Save runs
 * SaveTask, which shows a progress dialog, posts the text in the background and reports the result
 * in a Toast.
 */
package com.mob.zjy.broker.activity.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.SmallShopManageActivity;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPersonManageFragment extends BaseFragment {
	public String shop_introduce;
	EditText small_shop;
	Button save_button;
	View mainView;
	TextView text_length;
	SharedPreferences sp;// 经纪人id相关sp文件
	String user_id;
	ZjyProgressDialog progressDialog;
	/**
	 * Used only for the remaining-characters counter, for example 30 characters shows 70. Longer
	 * text gives a negative value, so 120 characters shows -20.
	 */
	final int maxLength = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_shop_manage_person, null);
		// Copies the host's current introduction as the text the editor starts with.
		shop_introduce = ((SmallShopManageActivity) getActivity()).shop_introduce;
		sp = ((SmallShopManageActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	private void findView() {

		if (sp != null) {
			// user_id stays null when the host has no SharedPreferences or the key is absent, and
			// that null is still passed to SaveTask.
			user_id = sp.getString("USER_ID", null);
		}
		text_length = (TextView) mainView.findViewById(R.id.text_length);
		small_shop = (EditText) mainView.findViewById(R.id.small_shop);
		// The watcher is attached before setText, so filling in the initial text already updates
		// the counter.
		small_shop.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int left = maxLength - s.length();
				text_length.setText(String.valueOf(left));
			}
		});
		small_shop.setText(shop_introduce);
		// Moves the cursor to the end of the preloaded text.
		small_shop.setSelection(small_shop.getText().length());
		save_button = (Button) mainView.findViewById(R.id.save_button);
		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task is added to tasks before it runs. Both paths of onPostExecute remove it
				// again.
				SaveTask task = new SaveTask();
				tasks.add(task);// 添加异步任务到集合tasks
				// Arguments in order: user_id, two empty strings, then the current introduction
				// text. doInBackground forwards them unchanged as the updateBroker parameters.
				task.execute(
						user_id,
						"",
						"", small_shop.getText().toString());
			}
		});
	}

	class SaveTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates the dialog once and reuses it for later saves.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.example/general.php?r=broker";
			// Needs exactly four params. Execute always supplies four, and their order must match
			// what updateBroker expects.
			Object[] obj = { params[0], params[1], params[2], params[3] };

			KernerlApi k = new KernerlApi();
			String result = k.reportClient(url, "updateBroker", obj);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("code");
				String msg = jo.getString("msg");
				// A code of "200" shows a fixed success message. Any other code shows the server's
				// msg text.
				if ("200".equals(code)) {
					Toast.makeText(getActivity(),"保存成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
				}
				// Both the success and the error path stop the dialog and drop the task from
				// tasks, so the dialog does not stay up after a failed save.
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			}
		}
	}
}
