/*
 * Runs the withdrawal form for the red-envelope balance. Tapping the submit button reads the
 * account, name and amount fields, checks them in order and, if all pass, posts them as JSON.
 * Success opens the withdrawal record list and closes this screen, and a server rejection shows
 * the server's errorMsg. Tapping the account field opens AddCard instead.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class ExtractRed extends BaseActivity implements View.OnClickListener
{
    private EditText center_extract_account_red;
    private EditText center_extract_name_red;
    /**
     * Holds the amount typed by the user; the checks below require it to be at least 30.
     */
    private EditText center_extract_jine_red;
    private Button center_extract_ok_red;
    private String jine;


    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts Umeng analytics session tracking, which is closed again in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_extract_red);
        base_title.setText("红包余额提现");

        //找到控件
        center_extract_account_red = (EditText) findViewById(R.id.center_extract_account_red);
        center_extract_name_red = (EditText) findViewById(R.id.center_extract_name_red);
        center_extract_jine_red = (EditText) findViewById(R.id.center_extract_jine_red);
        center_extract_ok_red = (Button) findViewById(R.id.center_extract_ok_red);
        //点击事件
        center_extract_ok_red.setOnClickListener(this);
        // Tapping the account field opens AddCard rather than only focusing the field.
        center_extract_account_red.setOnClickListener(this);

        // Writes true to the "isSetPwd" preference every time this screen is created.
        SharedPreferencesUtils.putBoolean(this, "isSetPwd", true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //提交
            case R.id.center_extract_ok_red:
                String account = center_extract_account_red.getText().toString().trim();
                String name = center_extract_name_red.getText().toString().trim();
                String jine = center_extract_jine_red.getText().toString().trim();

                //检验
                if (TextUtils.isEmpty(account))
                {
                    Toast.makeText(this,"请输入账户",Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(name))
                {
                    Toast.makeText(this,"请输入账户名称",Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(jine))
                {
                    Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show();
                }
                else if (Double.parseDouble(center_extract_jine_red.getText().toString().trim())<30)
                {
                    Toast.makeText(this,"红包提现金额需大于30元",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Sends the trimmed values, with the amount as the text typed rather than the
                    // parsed number.
                    request(account,name,jine);
                }


                break;
            case R.id.center_extract_account_red:
                Intent accountIntent = new Intent(this,AddCard.class);
                startActivity(accountIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 网络请求，提现
     */
    private void request(String account, String name, String jine)
    {
        HttpUtils httputils = new HttpUtils();
        // Sets the xUtils cache expiry to 50 ms for this request.
        httputils.configCurrentHttpCacheExpiry(50);
        httputils.configCookieStore(MyCookieStore.cookieStore);

        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try
        {
            //需要参数
            json.put("cardType", "3");
            json.put("bankCard", account);
            json.put("realName", name);
            json.put("accountMoney", jine);

            // The explicit UTF-8 matches the charset in the Content-Type header, so a Chinese
            // realName is encoded as declared.
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");

            params.setBodyEntity(stringEntity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        httputils.send(
                HttpRequest.HttpMethod.POST,
                UrlUtils.WITHDRAWCASHRED,
                params, new RequestCallBack<String>()
                {

                    private String result;

                    @Override
                    public void onFailure(HttpException arg0, String arg1)
                    {
                        // A network failure shows a toast and leaves the form filled in, so the
                        // user can submit again.
                        Toast.makeText(ExtractRed.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0)
                    {
                        result = arg0.result;
                        System.out.println("这是提现数据：" + arg0.result);
                        try
                        {
                            if (result != null)
                            {
                                JSONObject jsonObject = new JSONObject(result);

                                // A "success" result shows a toast, opens ExtractLog and finishes
                                // this activity, so Back does not return to the form. Any other
                                // result shows the server's errorMsg. A missing key throws
                                // JSONException and shows "提现失败".
                                if (jsonObject.getString("result").equals(
                                        "success"))
                                {
                                    Toast.makeText(ExtractRed.this, "正在提现", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(ExtractRed.this, ExtractLog.class));
                                    finish();
                                } else
                                {
                                    Toast.makeText(ExtractRed.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(ExtractRed.this, "提现失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });


    }
}
