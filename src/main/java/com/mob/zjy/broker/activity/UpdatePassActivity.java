/*
 * Lets the logged-in broker change their password. The action bar save button checks the three
 * fields in order and, when all pass, SaveTask sends the user id, old password and new password to
 * the server. A reply code of "200" opens the login screen with the saved phone number, clears the
 * stored preferences and calls the application's onTerminate. Any other code shows the server
 * message and empties the fields.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.activity.LoginActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassActivity extends BaseActivity {

    ZjyActionBar actionBar;
    SharedPreferences sp;
    Context mContext;
    AppApplication application;

    ZjyProgressDialog progressDialog;

    EditText old_pass, new_pass, again_pass;
    /**
     * Read from the default preferences under "USER_ID" in findView; null when nothing is stored.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        application = (AppApplication) getApplication();
        application.getActivitys().add(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        mContext = this;
        findView();
    }

    private void findView() {
        if (sp != null) {
            user_id = sp.getString("USER_ID", null);
        }
        old_pass = (EditText) findViewById(R.id.old_pass);
        new_pass = (EditText) findViewById(R.id.new_pass);
        again_pass = (EditText) findViewById(R.id.again_pass);
        initActionBar();
    }

    private void initActionBar() {
        actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
        actionBar.setTitleName("修改密码");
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
        actionBar.setRightBgResource(new ZjyActionBar.Action() {
            @Override
            public void performAction() {
                String oldPass = old_pass.getText().toString();
                String newPass = new_pass.getText().toString();
                String againPass = again_pass.getText().toString();
                // The checks stop at the first failure, and that field gets the error and focus:
                // empty old, empty new, empty confirmation, mismatch, then length. The length
                // bounds apply to the new password only and are inclusive: "abc12" (5 chars) is
                // rejected, 6 to 12 chars pass, and 13 are rejected.
                if (TextUtils.isEmpty(oldPass)) {
                    old_pass.setError("旧密码不能为空");
                    old_pass.requestFocus();
                } else if (TextUtils.isEmpty(newPass)) {
                    new_pass.setError("新密码不能为空");
                    new_pass.requestFocus();
                } else if (TextUtils.isEmpty(againPass)) {
                    again_pass.setError("确认密码不能为空");
                    again_pass.requestFocus();
                } else if (!againPass.equals(newPass)) {
                    new_pass.setError("两次密码输入不一致");
                    // A mismatch clears the confirmation field and puts the error on the new
                    // password, so both must be typed again.
                    again_pass.setText(null);
                    new_pass.requestFocus();
                } else if (newPass.length() < 6) {
                    new_pass.setError("密码长度不能低于6位");
                    new_pass.requestFocus();
                } else if (newPass.length() > 12) {
                    new_pass.setError("密码长度不能超过12位");
                    new_pass.requestFocus();
                } else {
                    SaveTask task = new SaveTask();
                    tasks.add(task);
                    // Argument order matters: doInBackground reads params[0] as the user id,
                    // params[1] as the old password and params[2] as the new one.
                    task.execute(user_id, oldPass, newPass);
                }
            }

            @Override
            public String getRText() {
                return "保存";
            }

            @Override
            public int getRBgimg() {
                return 0;
            }
        });

    }

    class SaveTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                // Created once and reused by later saves on this screen.
                progressDialog = new ZjyProgressDialog(UpdatePassActivity.this);
            }
            progressDialog.start();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = "https://data.broker-app.example/general.php?r=broker";
            Object[] obj = {
                    params[0],
                    params[1],
                    params[2],
            };
            KernerlApi api = new KernerlApi();
            String result = api.getHttpJSON(url, "updateBrokerPass", obj);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a null reply counts as a network failure; an empty string reaches the JSON
            // parser and fails there.
            if (result == null) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                progressDialog.stop();
            } else {
                try {
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("code");
                    // Both "code" and "msg" are read before the code is checked, so a reply
                    // without "msg" goes to the catch block even when the change succeeded.
                    String msg = jo.getString("msg");

                    if ("200".equals(code)) {
                        Intent intent = new Intent();
                        // The phone number is read before the preferences are cleared below; after
                        // the clear it would be gone.
                        intent.putExtra("phone", sp.getString("USER_PHONE", null));
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        sp.edit().clear().commit();
                        application.onTerminate();
                        Toast.makeText(mContext, " 修改成功,请重新登录", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        // When the server rejects the change, all three fields are emptied and
                        // focus returns to the old password.
                        old_pass.setText(null);
                        new_pass.setText(null);
                        again_pass.setText(null);
                        old_pass.requestFocus();
                    }
                } catch (JSONException e) {
                    // A parse failure only logs the trace and shows no toast, but the task is
                    // still removed and the dialog stopped below.
                    e.printStackTrace();
                }
                tasks.remove(this);
                progressDialog.stop();
            }
        }
    }
}
