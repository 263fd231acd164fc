/*
 * Second step of changing the phone number, reached from ModifTel after the old number is
 * verified. The code button posts {"mobile": newNumber} to the code URL so a check code can be
 * sent to the new number. The OK button, once IsPhone.isPhone accepts that number, posts
 * {"checkCode", "newMobile"} as JSON to the same modify-mobile endpoint the first step used. Both
 * requests carry the shared session cookies. A "success" reply toasts, opens the login screen and
 * finishes, so the user signs in again after the change.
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
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.utils.IsPhone;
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

public class ModifTelNext extends BaseActivity implements View.OnClickListener {

  private Button newtel_ok;
  private Button newtel_codebt;
  private EditText newtel_modif;
  private EditText newtel_code;
  private String newtelcode;
  private String newtelmodif;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pager_my_info_changetel);
    //设置顶部标题
    base_title.setText("更改手机号");
    newtel_modif = (EditText) findViewById(R.id.newtel_modif);
    newtel_code = (EditText) findViewById(R.id.newtel_code);
    newtel_codebt = (Button) findViewById(R.id.newtel_codebt);
    newtel_ok = (Button) findViewById(R.id.newtel_ok);
    newtel_codebt.setOnClickListener(this);
    newtel_ok.setOnClickListener(this);
  }


  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.newtel_codebt:
        // The code request takes the field as typed; the IsPhone check only guards the final
        // submit.
        String mobile = newtel_modif.getText().toString().trim();
        sendMobileCode(mobile);
        break;
      case R.id.newtel_ok:
        newtelmodif = newtel_modif.getText().toString().trim();
        newtelcode = newtel_code.getText().toString().trim();
        // The new number is format-checked only; unlike ModifTel, it is not compared against any
        // stored value.
        if (IsPhone.isPhone(newtelmodif)) {
          changeMobile(newtelmodif, newtelcode);
        }else {
          Toast.makeText(getApplicationContext(),"手机号有误",Toast.LENGTH_SHORT).show();
        }
        break;
    }

  }

  private void changeMobile(String newtelmodif, String newtelcode) {
    RequestParams params = new RequestParams();
    // The header is set explicitly because the body is a raw JSON string entity, not form
    // parameters.
    params.addHeader("Content-Type", "application/json;charset=utf-8");
    JSONObject json = new JSONObject();
    try {
      json.put("checkCode", newtelcode);
      json.put("newMobile", newtelmodif);
      StringEntity stringEntity = new StringEntity(json.toString());
      // If this block throws, the exception is printed and the request is still sent without this
      // body.
      params.setBodyEntity(stringEntity);
    } catch (Exception e) {
      e.printStackTrace();
    }
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.configCookieStore(MyCookieStore.cookieStore);
    // The session cookies from MyCookieStore.cookieStore are attached before sending.
    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYMOBILENUMBER, params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(MainActivity.getContext(), "失败", Toast.LENGTH_SHORT).show();
      }

      @Override public void onSuccess(ResponseInfo<String> responseInfo) {
        String reply = responseInfo.result;
        System.out.println(reply);
        if (reply != null) {
          try {
            Gson gson = new Gson();
            CenterInfoBean bean = gson.fromJson(reply, CenterInfoBean.class);
            // Any result other than "success", or a reply that fails to parse, leaves the user
            // here with no message.
            if (bean.result.equals("success")) {
              Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                // The login screen is opened after the change, and finish() drops this screen from
                // the back stack.
                startActivity(new Intent(getApplicationContext(),Login_regrist_Activity.class));
                finish();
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
      @Override public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(MainActivity.getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
      }

      @Override public void onSuccess(ResponseInfo<String> responseInfo) {
        // The reply to the code request is only printed; nothing on screen changes when it
        // succeeds.
        String mobilecode = responseInfo.result;
        System.out.println(mobilecode);
        System.out.println();
      }
    });
  }
}
