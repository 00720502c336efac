/*
 * Lets the user change their password: the screen shows the stored name, checks that all three
 * fields are filled and that both new entries match, then sends the stored id with the old and new
 * password to DataService on a background task. While the task runs, a progress view covers the
 * frame; when it ends, the view is removed and either the returned message or a network toast is
 * shown. initUi must run before the name label is set, since it binds user_name.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码功能
 */
public class ModifiedPasswordActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout main_frame;
    private TextView user_name;
    private Button return_btn;
    private Button submit_btn;
    private EditText old_password;
    private EditText new_password1;
    private EditText new_password2;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_password);
        initUi();

        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        // The progress view is built once and reused for every submit.
        view = getProgressBarView("正在修改密码...");

        user_name.setText("用户名："+ SharedPreferencesUtil.gainData(context,"m_name"));
    }

    public void initUi() {
        return_btn = (Button) findViewById(R.id.return_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        return_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        user_name = (TextView) findViewById(R.id.user_name);
        old_password = (EditText) findViewById(R.id.old_password);
        new_password1 = (EditText) findViewById(R.id.new_password1);
        new_password2 = (EditText) findViewById(R.id.new_password2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.submit_btn:
                String oldpass = old_password.getText().toString();
                String newpass1 = new_password1.getText().toString();
                String newpass2 = new_password2.getText().toString();

                // The empty checks use the raw text, so a field holding only spaces passes here
                // and is trimmed to empty later in the task.
                if(oldpass.equals("") || newpass1.equals("") || newpass2.equals("")){
                    showMsg("请将信息填写完整");
                }else{
                    // The two new entries are compared before trimming, so "abc" and "abc " count
                    // as different.
                    if(newpass1.equals(newpass2)){
                        new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context,"m_id"),
                                oldpass,newpass1);
                    }else{
                        showMsg("两次密码输入不一致");
                    }
                }

                break;
        }
    }

    /**
     * Takes the user id, old password and new password, in that order, as its three string
     * arguments.
     */
    class DataAsyncTask extends AsyncTask<String, Integer, Map<String,String>> {

        @Override
        protected Map<String, String> doInBackground(String... arg0) {
            Map<String ,String> params = new HashMap<>();
            params.put("m_id",arg0[0]);
            params.put("oldpwd",arg0[1].trim());
            params.put("newpwd",arg0[2].trim());
            return DataService.UpdatePwd(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removing the view first keeps addView from failing when it is still attached after
            // an earlier submit.
            main_frame.removeView(view);
            main_frame.addView(view);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            super.onPostExecute(result);
            main_frame.removeView(view);
            // A null result is treated as a network failure.
            if (result != null) {
                // The fields are cleared only when status is "0"; the server message is shown
                // either way.
                if (result.get("status").equals("0")) {
                    old_password.setText("");
                    new_password1.setText("");
                    new_password2.setText("");
                }
                showMsg(result.get("msg"));
            } else {
                Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
