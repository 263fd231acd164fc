/*
 * Handles phone-and-password sign-in on a fragment: the login button checks the input, saves the
 * encrypted password, shows a loading dialog and posts the credentials as JSON. On a "success"
 * reply it stores the user's id, mobile and member type, keeps the session cookies both in
 * MyCookieStore and in PreferencesCookieStore, and passes the saved member type to HomeFragment.
 * It then sends the push registration id, reusing the session cookies, and finishes the host
 * activity. The progressDialog field is shared by the click handler and both request callbacks.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.aview.ForgetPwd_Activity;
import com.pellalix.news.bean.PersonInfoBean;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.IsPassword;
import com.pellalix.news.utils.IsPhone;
import com.pellalix.news.utils.PreferencesCookieStore;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    private View view;
    private EditText et_tel;
    private EditText et_pwd;
    private Button bt_login;
    private TextView tv_forgetpwd;
    public  String mobile2;
    /**
     * Raw body of the most recent login response, set in onSuccess before it is parsed.
     */
    private String result;
    public String memberType;
    public String results;
    public String password2;
    private String mobile;
    private String password;
    private OnButtonClick onButtonClick;
    private String passwordDes;
    /**
     * Stays null until the first submission that passes validation, and each valid click replaces
     * it. The callbacks dismiss whichever dialog it holds at that moment.
     */
    private ProgressDialog progressDialog=null;
    public String mid;
    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.login_fragment,container,false);

        et_tel = (EditText) view.findViewById(R.id.et_tel);
        // Switches the number field to a phone-style keyboard.
        et_tel.setInputType(InputType.TYPE_CLASS_PHONE);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        tv_forgetpwd = (TextView) view.findViewById(R.id.tv_forgetpwd);

        // These values are read while the view is being built, and each login click reads them
        // again before they are used.
        mobile = et_tel.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ForgetPwd_Activity.class));
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = et_tel.getText().toString().trim();
                password = et_pwd.getText().toString().trim();
                // The encrypted value is computed before validation, but it is only stored and
                // sent when every check below passes.
                passwordDes=DesUtil.encrypt(password);
                // Checks run in order: phone, then non-empty password, then IsPassword. The first
                // one that fails shows its toast, and no dialog or request follows.
                if (mobile.length()==11||IsPhone.isPhone(mobile)) {
                    if (!TextUtils.isEmpty(password)) {
                        //6-18位的数字和字母组合的密码
                        if (IsPassword.isPassword(password)) {
                            //将des加密后的密码存到首选项里面
                            SharedPreferencesUtils.putString(MainActivity.getContext(), "passwordDes", passwordDes);
                            // The dialog is shown before the request starts and is closed from the
                            // login callbacks. Calling setContentView after show swaps in the
                            // loading layout.
                            progressDialog = ProgressDialog.show(getActivity(), "", "", true);
                            progressDialog.setContentView(R.layout.loading);
                            login(mobile, passwordDes);
                        }
                        else {
                            Toast.makeText(getActivity(), "请输入6-18位的英文和数字组合", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getActivity(), "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }
    /**
     * Posts {"mobile", "password"} as a JSON body to UrlUtils.LOGIN_URL. A new HttpUtils is
     * created for each call, so the cookies read later in onSuccess belong to this request only.
     */
    public void login(String mobile, String passwordDes){
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("mobile",mobile);
            json.put("password",passwordDes);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.LOGIN_URL, params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                    result = responseInfo.result;
                 // The dialog is dismissed as soon as any reply arrives, so none of the branches
                 // below leave it showing.
                 progressDialog.dismiss();
                System.out.println("登录返回："+result);
                try {
                    if(result!=null) {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without a "result" key throws here. The catch below only logs
                        // it, so the user sees no toast.
                        String resultCode = jsonObject.getString("result");
                        // A result value other than "success" or "fail" matches neither branch and
                        // shows nothing.
                        if (resultCode.equals("success")) {
                            if(result!=null) {
                                paramsJson(result);
                                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                                // The session cookies live in the client of this HttpUtils
                                // instance, so they are read from it after the reply arrives.
                                DefaultHttpClient dh = (DefaultHttpClient) httputils.getHttpClient();
                                //保存会话cookie，供后续请求使用
                                MyCookieStore.cookieStore = dh.getCookieStore();
                                /* 通过自己实现的CookieStore类，把cookieStore里面的cookie值,存储到sharedpreference */
                                CookieStore cs = dh.getCookieStore();
                                // Every cookie in the store is copied into PreferencesCookieStore,
                                // one by one, so it is kept beyond this client instance.
                                List<Cookie> cookies = cs.getCookies();
                                PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(getActivity());
                                Cookie cookie;
                                for (Iterator<Cookie> iterator = cookies.iterator(); iterator.hasNext(); ) {
                                    cookie = iterator.next();
                                    preferencesCookieStore.addCookie(cookie);
                                }
                                // Reads the preferences file named "file". If no "memberType" has
                                // been stored there, the empty string is used.
                                SharedPreferences preferences = getActivity().getSharedPreferences("file", Activity.MODE_PRIVATE);
                                String savedType = preferences.getString("memberType","");
                                // 读取登录用户的会员类型，交给HomeFragment
                                HomeFragment.type =savedType;

                                // 获得极光推送的registerId，将registerId发送给后端
                                System.out.println("这个注册后可以给单独的指定设备发推送消息");
                                String regId = JPushInterface.getRegistrationID(MainActivity.getContext());
                                System.out.println("regId"+regId);
                                // The device registration request is skipped when JPushInterface
                                // returns no id.
                                if (regId != null) {
                                    registerId(regId);
                                }

                                // The host activity is closed right after the registration request
                                // starts. That request then finishes in the background.
                                getActivity().finish();
                            }

                        } else if (resultCode.equals("fail")) {
                            // On "fail", the server's errorMsg text is shown directly as the
                            // toast.
                            String msg = jsonObject.getString("errorMsg");
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                    else {
                        // Covers a successful HTTP response whose body is null.
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Maps the whole login reply onto PersonInfoBean with Gson and saves id and
            // memberType. mobile2 is only overwritten when the reply's mobile is non-empty, so an
            // earlier stored value survives an empty one. memberType is also kept in the public
            // field.
            protected void paramsJson(String result) {
                Gson gson = new Gson();
                PersonInfoBean personInfo = gson.fromJson(result, PersonInfoBean.class);
                SharedPreferencesUtils.putString(MainActivity.getContext(),"id", personInfo.getData().getId());
                if (!TextUtils.isEmpty(personInfo.getData().getMobile())){
                    SharedPreferencesUtils.putString(MainActivity.getContext(),"mobile2", personInfo.getData().getMobile());
                }
                memberType=personInfo.getData().getMemberType();
                SharedPreferencesUtils.putString(MainActivity.getContext(),"memberType",memberType);
            }
        });
    }
    /**
     * Callback type held through getOnButtonClick and setOnButtonClick.
     */
    public  interface OnButtonClick{
        public void onClick(View v);
    }


    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    // 获取极光registerId发给后端
    private void registerId(String regId) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("registrationId",regId);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(MyCookieStore.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.DEVICEREGISTER, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // Dismisses the shared dialog, which the login callback has normally dismissed
                // already.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String reply = responseInfo.result;
                // A non-null reply is only logged. A null one shows the network-failure toast.
                if (reply!=null) {
                    Log.i("registerid发送成功：", reply);
                    System.out.println(reply);
                }
                else{
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
