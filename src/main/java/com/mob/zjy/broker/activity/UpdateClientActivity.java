/*
 * Edits an existing customer record passed in through the intent and saves the changes to the
 * server. onCreate reads the customer and the stored user id, findView fills the text fields and
 * the fixed-choice spinners, then GetSpinnerTask loads the payment, price and area options so
 * setSpinner can build the remaining spinners and the shared spinnerMap from label to code.
 * Saving, from the action bar or from the back dialog, goes through saveCustomer to build the
 * request map and SaveCustomerTask to send it. A reply code of "200" sets result 2 and closes the
 * screen.
 */
package com.mob.zjy.broker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.SpinnerVo;
import com.mob.zjy.model.broker.MethodPaymentValue;
import com.mob.zjy.model.broker.PriceValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改客户
 */
public class UpdateClientActivity extends BaseActivity {

	AppApplication application;
	SharedPreferences sp;

	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;

	/**
	 * Customer being edited, read from the "CUSTOMER" extra in onCreate; every prefilled field in
	 * findView and setSpinner comes from it, so it must be set before findView runs.
	 */
	CustomerValue customerData;
	String user_id;
	Spinner spinner_method_payment, spinner_price, spinner_like_area,
			spinner_intention_area, spinner_spouse_area, spinner_work_area,
			spinner_residen_area, spinner_marry,spinner_roomtype_id, spinner_children, spinner_isfirst;
	Spinner spinner_sex, spinner_purpose_extent;

	RadioButton sex_boy, sex_girl, marry_n, marry_y;

	EditText customer_name, card, professional, downRmb, contents;

	/**
	 * Maps each server-loaded option label (payment, price and area) to its code; built in
	 * setSpinner and read in saveCustomer to turn the selected label back into a code. One map
	 * serves all three lists, so a label that appears in two lists keeps only the code from the
	 * later put.
	 */
	Map<String, String> spinnerMap;

	/**
	 * Option lists filled by GetSpinnerTask from the server reply; they stay null until that task
	 * succeeds.
	 */
	List<MethodPaymentValue> method_payment_list;
	List<PriceValue> price_list, areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_client);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		// Must be read before findView, which uses it for every prefilled field and for the action
		// bar title.
		customerData = (CustomerValue) getIntent().getSerializableExtra(
				"CUSTOMER");
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
		initActionBar();
	}

	private void findView() {
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}

		ScrollView mainView = (ScrollView) findViewById(R.id.main_view);
		// Tapping the scroll area hides the soft keyboard when a view has focus; the listener
		// returns true, consuming the touch, only when the keyboard was actually hidden.
		mainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return getCurrentFocus() != null
						&& im.hideSoftInputFromWindow(UpdateClientActivity.this
								.getCurrentFocus().getWindowToken(), 0);
			}
		});

		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		// The title shows the customer's mobile number rather than a fixed caption.
		actionBar.setTitleName(customerData.mobile);

		customer_name = (EditText) findViewById(R.id.customer_name);
		customer_name.setText(customerData.customer_name);
		card = (EditText) findViewById(R.id.card);
		card.setText(customerData.card);
		professional = (EditText) findViewById(R.id.professional);
		professional.setText(customerData.professional);

		// 当做字典使用
		SpinnerVo sv = new SpinnerVo();

		downRmb = (EditText) findViewById(R.id.edit_downRmb);
		downRmb.setText(customerData.downRmb);
		contents = (EditText) findViewById(R.id.edit_contents);
		contents.setText(customerData.contents);

		// 构建意向程度适配器
		ArrayAdapter<String> recommendedAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_my_style, sv.recommended_id);
		spinner_purpose_extent = (Spinner) findViewById(R.id.spinner1);
		spinner_purpose_extent.setAdapter(recommendedAdapter);
		// Fixed-choice spinners store their value as a position in the SpinnerVo array. A stored
		// purpose_extent of "2" selects the third entry, and saveCustomer sends the selected
		// position back, so the server values and the array order must match. An empty value
		// leaves position 0 selected.
		if (!TextUtils.isEmpty(customerData.purpose_extent)) {
			spinner_purpose_extent.setSelection(Integer.parseInt(customerData
					.purpose_extent));
		}

		// 构建性别适配器
		spinner_sex = (Spinner) findViewById(R.id.spinner_sex);
		ArrayAdapter<String> adapter_sex = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.sex);
		spinner_sex.setAdapter(adapter_sex);
		if (!TextUtils.isEmpty(customerData.sex)) {
			spinner_sex
					.setSelection(Integer.parseInt(customerData.sex));
		}

		// 构建婚姻适配器
		spinner_marry = (Spinner) findViewById(R.id.spinner_marry);
		ArrayAdapter<String> adapter_marry = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.marry);
		spinner_marry.setAdapter(adapter_marry);
		if (!TextUtils.isEmpty(customerData.married)) {
			spinner_marry.setSelection(Integer.parseInt(customerData
					.married));
		}

		// 构建子女适配器
		spinner_children = (Spinner) findViewById(R.id.spinner_children);
		ArrayAdapter<String> childrenAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.children);
		spinner_children.setAdapter(childrenAdapter);
		if (!TextUtils.isEmpty(customerData.children)) {
			spinner_children.setSelection(Integer.parseInt(customerData
					.children));
		}

		// 构建是否第一次购房适配器
		spinner_isfirst = (Spinner) findViewById(R.id.spinner_isfirst);
		ArrayAdapter<String> isFirstAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.is_first);
		spinner_isfirst.setAdapter(isFirstAdapter);
		if (!TextUtils.isEmpty(customerData.if_first)) {
			spinner_isfirst.setSelection(Integer.parseInt(customerData
					.if_first));
		}

		// 构建购楼类型适配器
		spinner_roomtype_id = (Spinner) findViewById(R.id.spinner_roomtype_id);
		ArrayAdapter<String> roomTypeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.roomtype_id);
		spinner_roomtype_id.setAdapter(roomTypeAdapter);
		if (!TextUtils.isEmpty(customerData.roomtype_id)) {
			spinner_roomtype_id.setSelection(Integer
					.parseInt(customerData.roomtype_id));
		}

		// 构建意向户型适配器
		spinner_like_area = (Spinner) findViewById(R.id.spinner_like_area);
		ArrayAdapter<String> likeAreaAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, sv.like_area);
		spinner_like_area.setAdapter(likeAreaAdapter);
		if (!TextUtils.isEmpty(customerData.like_area)) {
			spinner_like_area.setSelection(Integer.parseInt(customerData
					.like_area));
		}

		downRmb = (EditText) findViewById(R.id.edit_downRmb);
		if (!TextUtils.isEmpty(customerData.downRmb)) {
			downRmb.setText(customerData.downRmb);
		}

		// These spinners get no adapter here; setSpinner fills them once the server options are
		// available.
		spinner_method_payment = (Spinner) findViewById(R.id.spinner_method_payment);
		spinner_price = (Spinner) findViewById(R.id.spinner_price);

		spinner_intention_area = (Spinner) findViewById(R.id.spinner_intention_area);
		spinner_work_area = (Spinner) findViewById(R.id.spinner_work_area);
		spinner_spouse_area = (Spinner) findViewById(R.id.spinner_spouse_area);
		spinner_residen_area = (Spinner) findViewById(R.id.spinner_residen_area);
		notifyAdapter();
	}

	/**
	 * 判断是否进行网络 获取下拉框数据
	 */
	private void notifyAdapter() {
		// Loads the options from the server when neither list is held yet; otherwise it builds the
		// spinners from the lists already loaded.
		if (method_payment_list == null && price_list == null) {
			actionSpinnerTask();
		} else {
			setSpinner();
		}
	}

	/**
	 * 获取下拉框数据
	 */
	private void actionSpinnerTask() {
		GetSpinnerTask task = new GetSpinnerTask();
		// Registered in the inherited tasks list before running; GetSpinnerTask removes itself
		// only after a successful load.
		tasks.add(task);
		task.execute();
	}

	/**
	 * 设置下拉框适配器
	 */
	private void setSpinner() {
		// A fresh map is created on every call, so labels from an earlier build do not linger.
		spinnerMap = new HashMap<>();
		List<String> methodPaymentItems = new ArrayList<>();
		// Index 0 is a placeholder, so each server item sits one position higher than in its list:
		// the first payment method is at position 1. The placeholder has no entry in spinnerMap,
		// so leaving it selected makes saveCustomer send null for that field.
		methodPaymentItems.add("-请选择-");
		for (int i = 0; i < method_payment_list.size(); i++) {
			MethodPaymentValue payment = method_payment_list.get(i);
			methodPaymentItems.add(payment.method_payment_msg);
			spinnerMap.put(payment.method_payment_msg, payment.method_payment);
		}
		ArrayAdapter<String> methodPaymentAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_my_style, methodPaymentItems);
		spinner_method_payment.setAdapter(methodPaymentAdapter);
		if (!TextUtils.isEmpty(customerData.method_payment)) {
			// The saved choice is matched by its display text, method_payment_msg, not by its
			// code; the code field only decides whether to look for a match at all.
			int i = methodPaymentItems.indexOf(customerData
					.method_payment_msg);
			spinner_method_payment.setSelection(i);
		}

		// 意向住房总价适配
		List<String> priceItems = new ArrayList<>();
		priceItems.add("-请选择-");
		for (int i = 0; i < price_list.size(); i++) {
			PriceValue price = price_list.get(i);
			priceItems.add(price.price_msg);
			spinnerMap.put(price.price_msg, price.price);
		}
		ArrayAdapter<String> priceAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, priceItems);
		spinner_price.setAdapter(priceAdapter);
		if (!TextUtils.isEmpty(customerData.price)) {
			int i = priceItems.indexOf(customerData.price_msg);
			spinner_price.setSelection(i);
		}

		// 区域适配器
		List<String> areaItems = new ArrayList<>();
		// One label list backs the intention, spouse, residence and work area spinners. Each
		// spinner gets its own adapter, but all four show the same options in the same order.
		areaItems.add("-请选择-");
		for (int i = 0; i < areaList.size(); i++) {
			PriceValue area = areaList.get(i);
			areaItems.add(area.area_name);
			spinnerMap.put(area.area_name, area.area_id);
		}
		ArrayAdapter<String> intentionAreaAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_my_style, areaItems);
		spinner_intention_area.setAdapter(intentionAreaAdapter);
		if (!TextUtils.isEmpty(customerData.intention_area)) {
			int i = areaItems.indexOf(customerData.intention_area_msg);
			spinner_intention_area.setSelection(i);
		}

		ArrayAdapter<String> spouseAreaAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, areaItems);
		spinner_spouse_area.setAdapter(spouseAreaAdapter);
		if (!TextUtils.isEmpty(customerData.spouse_area)) {
			int i = areaItems.indexOf(customerData.spouse_area_msg);
			spinner_spouse_area.setSelection(i);
		}

		ArrayAdapter<String> residenAreaAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_my_style, areaItems);
		spinner_residen_area.setAdapter(residenAreaAdapter);
		if (!TextUtils.isEmpty(customerData.residen_area)) {
			int i = areaItems.indexOf(customerData.residen_area_msg);
			spinner_residen_area.setSelection(i);
		}

		ArrayAdapter<String> workAreaAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_my_style, areaItems);
		spinner_work_area.setAdapter(workAreaAdapter);
		if (!TextUtils.isEmpty(customerData.work_area)) {
			int i = areaItems.indexOf(customerData.work_area_msg);
			spinner_work_area.setSelection(i);
		}

		// Stops the loading dialog that GetSpinnerTask started; on the success path this is the
		// only place it ends.
		if (progressDialog != null)
			progressDialog.stop();
	}

	private void initActionBar() {
		// The right-hand action bar button saves straight away without asking.
		actionBar.setRightBgResource(new ZjyActionBar.Action() {

			@Override
			public String getRText() {
				return "保存";
			}

			/**
			 * 保存至服务器
			 */
			@Override
			public void performAction() {
				Map<String, Object> map = saveCustomer();
				SaveCustomerTask task = new SaveCustomerTask();
				tasks.add(task);
				task.execute(map);
			}

			@Override
			public int getRBgimg() {
				return 0;
			}
		});
		// The back arrow goes through onBackPressed, so it shows the same save prompt as the
		// hardware back key.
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

	/**
	 * 保存修改
	 */
	public Map<String, Object> saveCustomer() {
		// Builds the request body from the current form state. Fixed-choice spinners contribute
		// their selected position, server-loaded ones contribute the code found in spinnerMap for
		// the selected label, and text fields contribute their raw text, empty strings included.
		// It reads spinnerMap and the selected items of the server-loaded spinners, so it depends
		// on setSpinner having run.
		Map<String, Object> map = new HashMap<>();
		// Identifies which record the server updates; it comes unchanged from the passed-in
		// customer.
		map.put("cust_id", customerData.cust_id);
		map.put("purpose_extent", spinner_purpose_extent.getSelectedItemPosition());

		map.put("customer_name", customer_name.getText().toString());
		map.put("card", card.getText().toString());
		map.put("professional", professional.getText().toString());
		map.put("sex", spinner_sex.getSelectedItemPosition());
		map.put("married", spinner_marry.getSelectedItemPosition());
		map.put("children", spinner_children.getSelectedItemPosition());
		map.put("if_first", spinner_isfirst.getSelectedItemPosition());

		map.put("method_payment", spinnerMap.get(spinner_method_payment
				.getSelectedItem().toString()));
		map.put("roomtype_id", spinner_roomtype_id.getSelectedItemPosition());
		map.put("like_area", spinner_like_area.getSelectedItemPosition());
		map.put("price",
				spinnerMap.get(spinner_price.getSelectedItem().toString()));

		map.put("intention_area", spinnerMap.get(spinner_intention_area
				.getSelectedItem().toString()));
		map.put("spouse_area", spinnerMap.get(spinner_spouse_area
				.getSelectedItem().toString()));
		map.put("work_area", spinnerMap.get(spinner_work_area
				.getSelectedItem().toString()));
		map.put("residen_area", spinnerMap.get(spinner_residen_area
				.getSelectedItem().toString()));

		map.put("downRmb", downRmb.getText().toString());
		map.put("contents", contents.getText().toString());

		return map;
	}

	@Override
	public void onBackPressed() {
		// Asks whether to save before leaving. The negative button leaves without saving. The
		// positive one starts the same save as the action bar button and leaves only if
		// SaveCustomerTask gets a success reply.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
				.setMessage("离开此页面，是否保存数据？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						superBack();
					}
				}).setPositiveButton("保存", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> map = saveCustomer();
						SaveCustomerTask task = new SaveCustomerTask();
						tasks.add(task);
						task.execute(map);
					}
				}).create();
		dialog.show();
	}

	/**
	 * Calls the base class back handling directly, bypassing the save prompt in the overriding
	 * onBackPressed. The dialog listener needs it because calling onBackPressed there would show
	 * the prompt again.
	 */
	private void superBack() {
		super.onBackPressed();
	}

	/**
	 * 获取下拉框数据
	 *
	 */
	class GetSpinnerTask extends AsyncTask<Void, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			// The progress dialog is created once and shared with SaveCustomerTask.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(
						UpdateClientActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(Void... params) {
			String url = "http://data.broker-app.example/general.php?r=broker";
			Object[] obj = {
					user_id,
			};
			KernerlApi api = new KernerlApi();
			// Sends the stored user id to the "getCustomerModel" call; onPostExecute treats a null
			// result as a network failure.
			ParseModel res = api.getData(url, "getCustomerModel", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// Without the option lists the form cannot be completed, so a failed load closes the
			// screen after the toast.
			if (result == null) {
				Toast.makeText(UpdateClientActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
				progressDialog.stop();
				finish();
				return;
			}
			// All three lists must be stored before setSpinner runs, since it reads each of them.
			method_payment_list = result.getMethod_payment_list();
			price_list = result.getPrice_list();
			areaList = result.getArea_list();
			setSpinner();
			tasks.remove(this);
		}

	}

	/**
	 * 保存客户
	 */
	class SaveCustomerTask extends AsyncTask<Map, Void, String> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(
						UpdateClientActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map... params) {
			// params[0] is the map from saveCustomer, passed as the single argument of the
			// "updateCustomer" call; the raw reply text is returned for parsing on the UI thread.
			String url = "https://data.broker-app.example/general.php?r=broker";
			Object[] obj = {
					params[0],
			};
			KernerlApi api = new KernerlApi();
			String result = api.getHttpJSON(url, "updateCustomer", obj);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply counts as a network failure; the screen stays open so the user
			// can retry.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(UpdateClientActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			} else {
				try {
					JSONObject jo = new JSONObject(result);
					// The reply must be a JSON object with a "code" field; a missing field or
					// non-JSON text lands in the catch block and shows the failure toast.
					String code = jo.getString("code");

					if ("200".equals(code)) {
						// Result code 2 tells the calling screen that the customer was changed.
						UpdateClientActivity.this.setResult(2);
						finish();
					} else {// 失败，提示错误
						Toast.makeText(UpdateClientActivity.this, "修改失败",
								Toast.LENGTH_LONG).show();
					}
					if (progressDialog != null) {
						progressDialog.stop();
					}
					tasks.remove(this);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UpdateClientActivity.this, "修改失败",
							Toast.LENGTH_LONG).show();
					if (progressDialog != null) {
						progressDialog.stop();
					}
					tasks.remove(this);
				}
			}
		}

	}
}
