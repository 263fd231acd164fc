/*
 * Changes the payment password. The user gives the old password and the new one twice. The new one
 * must be exactly six digits and both copies must match before anything is sent. initData encrypts
 * both values and POSTs them with the session cookies. A "success" result closes the screen;
 * otherwise the server's errorMsg is toasted. The forget link opens PayForgetPwd instead.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.utils.DesUtil;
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

/**
 * 修改支付密码：原支付密码 + 两次新的6位数字密码；忘记时进入 PayForgetPwd
 */
public class ModifyPaypwd extends BaseActivity implements View.OnClickListener {

  private EditText paypwd_old;
  private EditText paypwd_new;
  private EditText paypwd_new1;
  private Button paypwd_ok;
  private TextView paypwd_forget;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.modif_paypwd);
    //设置顶部标题
    base_title.setText("修改支付密码");
    paypwd_old = (EditText) findViewById(R.id.paypwd_old);
    paypwd_new = (EditText) findViewById(R.id.paypwd_new);
    paypwd_new1 = (EditText) findViewById(R.id.paypwd_new1);
    paypwd_ok = (Button) findViewById(R.id.paypwd_ok);
    paypwd_forget = (TextView) findViewById(R.id.paypwd_forget);
    paypwd_ok.setOnClickListener(this);
    paypwd_forget.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.paypwd_forget:
        // Toasts and this launch use MainActivity.getContext() rather than this activity.
        startActivity(new Intent(MainActivity.getContext(), PayForgetPwd.class));
        break;
      case R.id.paypwd_ok:
        String oldpwd = paypwd_old.getText().toString().trim();
        String newpwd = paypwd_new.getText().toString().trim();
        String newpwd1 = paypwd_new1.getText().toString().trim();
        // Both length and digits are required: "12345" and "12a456" are rejected, "123456" passes.
        if (newpwd.length() != 6 || !TextUtils.isDigitsOnly(newpwd)) {
          Toast.makeText(getApplicationContext(), "请输入6位数字密码", Toast.LENGTH_SHORT).show();
        } else if (!newpwd.equals(newpwd1)) {
          Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
        } else {
          // Both old and new passwords go through DesUtil.encrypt; the plain text never goes into
          // the request body.
          initData(DesUtil.encrypt(oldpwd), DesUtil.encrypt(newpwd));
        }
        break;
    }
  }

  /**
   * Sends the encrypted old and new passwords as payPassword and newPayPassword, then reports the
   * server's verdict.
   */
  private void initData(String oldpwd, String newpwd) {
    HttpUtils httpUtils = new HttpUtils();
    RequestParams params = new RequestParams();
    params.addHeader("Content-Type", "application/json;charset=utf-8");
    JSONObject json = new JSONObject();
    try {
      json.put("payPassword", oldpwd);
      json.put("newPayPassword", newpwd);
      // The charset is given to StringEntity so the body encoding matches the utf-8 declared in
      // the Content-Type header.
      params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    httpUtils.configCookieStore(MyCookieStore.cookieStore);
    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYPAYPASSWORD, params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(MainActivity.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
          CenterInfoBean centerInfo = new Gson().fromJson(responseInfo.result, CenterInfoBean.class);
          // result is read as a field directly. If it is null the call throws, and the catch below
          // swallows it with no toast.
          if (centerInfo.result.equals("success")) {
            Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
            finish();
          } else {
            Toast.makeText(MainActivity.getContext(), centerInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
