/*
 * First step of changing the phone number: it proves the user holds the current number. The code
 * button posts {"mobile": number} as JSON to the code URL. The next button sends the number and
 * the typed check code to the modify-mobile endpoint. Both requests share
 * MyCookieStore.cookieStore, so they run under the same session cookies. A number must pass
 * IsPhone.isPhone and equal the stored "mobile2" value before verification is sent. On a "success"
 * reply the screen starts ModifTelNext and finishes itself, so Back from the next step skips this
 * one.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.utils.IsPhone;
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

public class ModifTel extends BaseActivity implements View.OnClickListener {

  private Button info_midiftel_next;
  private Button tel_code;
  private EditText tel_modif;
  private EditText tel_checkcode;
  private String telmodif;
  private String telcode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pager_my_info_changetel1);
    //设置顶部标题
    base_title.setText("更改手机号");

    info_midiftel_next = (Button) findViewById(R.id.info_midiftel_next);
    tel_code = (Button) findViewById(R.id.tel_code);
    tel_modif = (EditText) findViewById(R.id.tel_modif);
    // The field is prefilled from "tel1", but the check below compares against "mobile2". The
    // prefilled text passes only if the two stored values agree.
    tel_modif.setText(SharedPreferencesUtils.getString(this, "tel1"));
    tel_checkcode = (EditText) findViewById(R.id.tel_checkcode);
    info_midiftel_next.setOnClickListener(this);
    tel_code.setOnClickListener(this);
  }


  @Override protected void onResume() {
    super.onResume();
    // Umeng session tracking needs onResume and onPause paired on every screen, as done here and
    // in onPause.
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.tel_code:
        String mobile = tel_modif.getText().toString().trim();
        // No format check happens before requesting a code, so even an empty field is posted.
        sendMobileCode(mobile);
        break;
      case R.id.info_midiftel_next:
      telmodif = tel_modif.getText().toString().trim();
      telcode = tel_checkcode.getText().toString().trim();
      String mobiletel= SharedPreferencesUtils.getString(getApplicationContext(), "mobile2");

      // only the number stored for the logged-in user may be verified
      if (IsPhone.isPhone(telmodif)&&telmodif.equals(mobiletel)) {
        checkOldMobile(telmodif, telcode);
      }else {
        // This also fires when "mobile2" was never stored, because equals against a missing value
        // returns false.
        Toast.makeText(getApplicationContext(),"手机号有误",Toast.LENGTH_SHORT).show();
      }

        break;
    }
  }

  private void checkOldMobile(String mobile, String checkCode) {
    RequestParams params = new RequestParams();
    // The body is raw JSON rather than form fields, so the Content-Type header is set to match it.
    params.addHeader("Content-Type", "application/json;charset=utf-8");
    JSONObject json = new JSONObject();
    try {
      json.put("mobile", mobile);
      json.put("checkCode", checkCode);
      // If building the body throws, the exception is only printed and the request below still
      // goes out without this entity.
      StringEntity stringEntity = new StringEntity(json.toString());
      params.setBodyEntity(stringEntity);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCookieStore(MyCookieStore.cookieStore);
    // ModifTelNext posts to the same endpoint; this step sends "mobile" plus "checkCode", and that
    // step sends "newMobile" plus "checkCode".
    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYMOBILENUMBER, params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(MainActivity.getContext(), "验证失败", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String reply = responseInfo.result;
        System.out.println(reply);
        if(reply != null){
          try {
            Gson gson = new Gson();
            CenterInfoBean bean = gson.fromJson(reply, CenterInfoBean.class);
            // Only "success" moves on. "fail" just prints to stdout, and any other value does
            // nothing, so the user stays on this screen.
            if(bean.result.equals("success")){

              // The next screen is started before finish(), so the user lands on ModifTelNext
              // rather than on whatever preceded this activity.
              startActivity(new Intent(MainActivity.getContext(),ModifTelNext.class));
              finish();
            }else if(bean.result.equals("fail")){
              System.out.println("有误");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }


        }
      }
    });
  }

  private void sendMobileCode(String mobile) {
    RequestParams params = new RequestParams();
    params.addHeader("Content-Type", "application/json;charset=utf-8");
    JSONObject json = new JSONObject();
    try {
      json.put("mobile", mobile);
      StringEntity stringEntity = new StringEntity(json.toString());
      params.setBodyEntity(stringEntity);
    } catch (Exception e) {
      e.printStackTrace();
    }
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCookieStore(MyCookieStore.cookieStore);
    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MOBILECODE_URL, params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(MainActivity.getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
      }
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
      }
    });
  }
}
