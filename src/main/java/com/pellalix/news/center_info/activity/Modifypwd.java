/*
 * Changes the account password. The old, new and repeated new passwords are read from the form,
 * and the old and new values are encrypted with DesUtil. These are posted as JSON together with
 * the "mobile2" number from SharedPreferences to the password endpoint, using the shared session
 * cookies. On "success" the screen opens the login screen and finishes. On "fail" it toasts the
 * server's error message.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Modifypwd extends BaseActivity{

  private EditText modifpwd_tel;
  private EditText modifpwd_oldpwd;
  private EditText modifpwd_newpwd;
  private EditText modifpwd_newpwd1;
  private Button modifpwd_ok;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.modif_pwd);
    //设置顶部标题
    base_title.setText("修改密码");
    modifpwd_tel = (EditText) findViewById(R.id.modifpwd_tel);
    modifpwd_oldpwd = (EditText) findViewById(R.id.modifpwd_oldpwd);
    modifpwd_newpwd = (EditText) findViewById(R.id.modifpwd_newpwd);
    modifpwd_newpwd1 = (EditText) findViewById(R.id.modifpwd_newpwd1);
    modifpwd_ok = (Button) findViewById(R.id.modifpwd_ok);

    modifpwd_ok.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String oldpwd = modifpwd_oldpwd.getText().toString().trim();
        String newpwd = modifpwd_newpwd.getText().toString().trim();
        String newpwd1 = modifpwd_newpwd1.getText().toString().trim();

        // Both values are encrypted before any validation, so this work runs even when the input
        // is then rejected.
        String encryptedOldPwd = DesUtil.encrypt(oldpwd);
        String encryptedNewPwd = DesUtil.encrypt(newpwd);

        // Only both fields empty triggers this message. If just one is empty, the mismatch branch
        // catches it: new "" and repeat "a" are unequal, so the second toast shows.
        if(newpwd.length()<= 0&&newpwd1.length()<=0){
          Toast.makeText(getApplicationContext(),"新密码不能为空",Toast.LENGTH_SHORT).show();
        }else if(!newpwd.equals(newpwd1)){
          Toast.makeText(getApplicationContext(),"两次新密码不一致",Toast.LENGTH_SHORT).show();
        }else {
          // The server receives only the DesUtil-encrypted values; the plain new password is used
          // just for the equality check above.
          modifyPassword(encryptedOldPwd,encryptedNewPwd);
        }
      }

      // modifyPassword belongs to the anonymous click listener, so it reaches the activity through
      // Modifypwd.this.
      private void modifyPassword(String oldpwd, String newpwd) {
        // The number comes from the "mobile2" preference, the same key ModifTel verifies against,
        // not from the form's phone field.
        String tel = SharedPreferencesUtils.getString(Modifypwd.this, "mobile2");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
          json.put("mobile", tel);
          // "password" holds the encrypted old password and "newPassword" the encrypted new one.
          json.put("password", oldpwd);
          json.put("newPassword", newpwd);
          StringEntity stringEntity = new StringEntity(json.toString());
          params.setBodyEntity(stringEntity);
        } catch (Exception e) {
          e.printStackTrace();
        }
        httpUtils.configCookieStore(MyCookieStore.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYPASSWORD_URL, params, new RequestCallBack<String>() {
          @Override
          public void onFailure(HttpException arg0, String arg1) {
            Toast.makeText(MainActivity.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            System.out.println(result);
            Log.i("链接请求成功", result);

            if(result != null){
              try {
                Gson gson = new Gson();
                CenterInfoBean centerInfo = gson.fromJson(result, CenterInfoBean.class);
                if (centerInfo.result.equals("success")) {
                  Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                  // After a successful change the user is sent to the login screen, and finish()
                  // removes this screen from the back stack.
                  startActivity(new Intent(getApplicationContext(),Login_regrist_Activity.class));
                  finish();
                } else if(centerInfo.result.equals("fail")){
                  // The toast text comes from CenterInfoBean.getErrorMsg() on the parsed reply.
                  Toast.makeText(MainActivity.getContext(),centerInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        });
      }

    });

  }
  /**
   * Umeng tracking is paired here with the onPause call below, as on the other screens.
   */
  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
