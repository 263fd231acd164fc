/*
 * Runs a combined login and registration screen. Two tabs switch between a phone-and-password
 * login form and a registration form that needs an SMS code, and there are also social sign-in
 * buttons. Every request posts a JSON body through xUtils HttpUtils. A successful registration
 * goes straight into login(). A successful login saves member fields, copies the HTTP client's
 * cookies into MyCookieStore and PreferencesCookieStore, then reports the JPush registration ID
 * using those cookies. Social sign-in goes through the Umeng service and a Handler: platform data
 * arrives as message 2 to 4 and is posted by openId, and the server's reply comes back as message
 * 1. The fields headpicc, screen_name, openid, mediaType and httputils carry state between these
 * asynchronous steps, so they must be written before they are read.
 */
package com.pellalix.news.aview;


import com.pellalix.news.utils.UrlUtils;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.bean.PersonInfoBean;
import com.pellalix.news.bean.ThridOpenIdBean;
import com.pellalix.news.fragment.HomeFragment;
import com.pellalix.news.utils.DesUtil;
import com.pellalix.news.utils.IsPassword;
import com.pellalix.news.utils.IsPhone;
import com.pellalix.news.utils.PreferencesCookieStore;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.TimerCount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.UMDataListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler below, which is an inner class holding a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class Login_regrist_Activity extends FragmentActivity {

    private static final String[] NAME = {"登录", "注册"};

    private LinearLayout login, regist;
    private RelativeLayout btn_login, btn_regist;
    private ImageView login_line, regist_line;//标签选中时的下划线
    private EditText login_phone, login_psw;//登录手机号及密码;
    private EditText regist_phone, regist_psw, regist_code;//注册号;
    private TextView login_ok, regist_ok, forget, agree, getCode;//登录、注册、忘记密码、获取验证码;
    /**
     * The login click and register() both create this dialog. After a successful registration it
     * is never recreated, so the dismiss calls in login()'s callbacks close the dialog that
     * register() opened.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Umeng social controller under the descriptor "com.umeng.login". It fetches platform profiles
     * in getPlatformInfo and receives SSO results forwarded from onActivityResult.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Only loginByOpenId assigns this field. Handler case 1 reads cookies from its client, which
     * works because case 1 is only ever triggered by loginByOpenId's callback, so the field
     * already holds the client that got that reply.
     */
    private HttpUtils httputils;
    private LinearLayout out;
    private ImageView adLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws. That is
        // why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.regrist_login);

        //点击空白处隐藏键盘
        out = (LinearLayout) findViewById(R.id.out);
        // Clicking the outer container hides the soft keyboard, using that view's window token and
        // flags 0.
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        login = (LinearLayout) findViewById(R.id.login_my);
        regist = (LinearLayout) findViewById(R.id.regist_my);
        btn_login = (RelativeLayout) findViewById(R.id.rl_login);
        btn_regist = (RelativeLayout) findViewById(R.id.rl_register);
        login_line = (ImageView) findViewById(R.id.line_login);
        regist_line = (ImageView) findViewById(R.id.line_register);
        //登录模块
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab shows its own underline and panel and hides the other tab's, so exactly
                // one form is visible after any tab click.
                login_line.setVisibility(View.VISIBLE);
                regist_line.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                regist.setVisibility(View.GONE);
            }
        });
        //注册模块
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_line.setVisibility(View.GONE);
                regist_line.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);
                regist.setVisibility(View.VISIBLE);
            }
        });

        login_phone = (EditText) findViewById(R.id.my_et_login_phone);
        login_psw = (EditText) findViewById(R.id.my_et_login_psw);
        regist_phone = (EditText) findViewById(R.id.my_et_regist_phone);
        regist_psw = (EditText) findViewById(R.id.my_et_regist_psw);
        regist_code = (EditText) findViewById(R.id.my_et_regist_code);
        login_ok = (TextView) findViewById(R.id.my_tv_login);
        regist_ok = (TextView) findViewById(R.id.my_tv_regist_regist);
        forget = (TextView) findViewById(R.id.my_tv_login_forgetpsw);
        agree = (TextView) findViewById(R.id.my_tv_regist_agree);
        getCode = (TextView) findViewById(R.id.my_tv_regist_getcode);
        adLogin = (ImageView) findViewById(R.id.iv_login);

        //设置登录广告图的宽高比因为图片比例宽高比为750/330
        ViewGroup.LayoutParams params = adLogin.getLayoutParams();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps integer precision. For a 1080 px wide screen, 1080 *
        // 330 = 356400, and 356400 / 750 = 475 after truncation. The view is sized before showAd()
        // loads the image into it.
        int height = width * 330 / 750;
        params.width = width;
        params.height = height;
        adLogin.setLayoutParams(params);

        //展示广告图
        showAd();

        // The timer is created once and captured as final by the click listener, so every valid
        // click restarts the same instance on the getCode view.
        final TimerCount timer = new TimerCount(60000L, 1000L, getCode);

        //发送验证码
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取手机号
                String rtel = regist_phone.getText().toString().trim();
                // Only the length is checked here: any 11-character string passes, with no IsPhone
                // test. The countdown starts before the request is sent, whether or not the
                // request later succeeds.
                if (rtel.length() == 11) {

                    //获取验证码按钮开始60秒计时
                    timer.start();
                    //网络请求
                    sendMobileCode(rtel);
                } else {
                    Toast.makeText(Login_regrist_Activity.this, "输入的手机号码不正确", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        //注册业务逻辑
        regist_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取手机号
                String phone = regist_phone.getText().toString().trim();
                String psw = regist_psw.getText().toString().trim();
                final String code = regist_code.getText().toString().trim();
                // A fixed value, sent to the server as memberType in the registration body.
                final String rtype = "0";

                //电话号码或密码匹配
                if ((IsPhone.isPhone(phone) || phone.length() >= 11)) {
                    if (IsPassword.isPassword(psw)) {

                        // The password is encrypted with DesUtil only after all three checks pass.
                        // That encrypted value is what register() sends and what it later hands to
                        // login().
                        if (!TextUtils.isEmpty(code)) {
                            //密码加密
                            String pswDes = DesUtil.encrypt(psw);
                            //注册的网络请求的方法
                            register(phone, pswDes, code, rtype);

                        } else {
                            Toast.makeText(Login_regrist_Activity.this, "请输入验证码", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        Toast.makeText(Login_regrist_Activity.this,
                                "请输入6-18位的英文和数字组合", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Login_regrist_Activity.this, "输入的手机号码不正确", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        });

        //登录业务逻辑
        login_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取登录的手机号及密码
                final String mobile = login_phone.getText().toString().trim();
                final String password = login_psw.getText().toString().trim();
                //密码加密
                final String passwordDes = DesUtil.encrypt(password);

                // 电话号码或密码匹配
                if (mobile.length() == 11 || IsPhone.isPhone(mobile)) {


                    if (!TextUtils.isEmpty(password)) {
                        if (IsPassword.isPassword(password)) {
                            // The encrypted password is saved before the request goes out, so it
                            // stays stored even if the server rejects the login.
                            SharedPreferencesUtils.putString(MainActivity.getContext(),
                                    "passwordDes", passwordDes);
                            //设置progressDialog
                            progressDialog = ProgressDialog.show(Login_regrist_Activity.this, "",
                                    "", true);
                            progressDialog.setContentView(R.layout.loading);

                            //网络请求的方法
                            login(mobile, passwordDes);

                        } else {
                            Toast.makeText(Login_regrist_Activity.this,
                                    "请输入6-18位的英文和数字组合", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(Login_regrist_Activity.this, "密码不能为空", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(Login_regrist_Activity.this, "输入的手机号码不正确", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        //忘记密码业务逻辑
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so pressing back on the reset screen returns
                // here.
                startActivity(new Intent(Login_regrist_Activity.this, ForgetPwd_Activity.class));
            }
        });

        //第三方登录：微信、QQ、新浪
        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument becomes Message.what. The values 2, 3 and 4 make the handler
                // read the profile keys that match each platform.
                getPlatformInfo(SHARE_MEDIA.WEIXIN, 2);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlatformInfo(SHARE_MEDIA.QQ, 3);
            }
        });
        findViewById(R.id.login_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlatformInfo(SHARE_MEDIA.SINA, 4);
            }
        });

    }

    //取得第三方平台的用户信息，交给handler
    private void getPlatformInfo(SHARE_MEDIA platform, final int what) {
        // mediaType is stored before the asynchronous fetch because handler cases 2 to 4 and case
        // 1 read it later. A click on another platform before the callback arrives overwrites it.
        mediaType = platform.toString();
        mController.getPlatformInfo(Login_regrist_Activity.this, platform, new UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null map is forwarded. Any other completion is
                // dropped without feedback. Posting to the main-thread handler moves the follow-up
                // work onto the UI thread.
                if (status == 200 && info != null) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = info;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Set by saveMemberInfo from the login response, which also saves the same value to
     * preferences.
     */
    public String memberType;

    /*
     * 展示登录图片的网络请求
     */

    private void showAd() {
        RequestParams params = new RequestParams();
        // The request body is a JSON string entity. Any exception while building it is only
        // printed, and the request is then sent without a body.
        params.addHeader("Content-Type", "application/json;charset=utf-8");

        JSONObject json = new JSONObject();
        try {
            json.put("type", "4");

            StringEntity entity = new StringEntity(json.toString());
            params.setBodyEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh HttpUtils with no cookie store configured, so this request carries no session.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                UrlUtils.START_AD, params,
                new RequestCallBack<String>() {

                    // Failures are ignored, so adLogin keeps its layout default.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        Log.e("登陆界面广告图数据：", data);
                        if (data != null) {

                            try {
                                JSONObject object = new JSONObject(data);
                                String result = object.optString("result");
                                // On "success", the first element of the data array supplies
                                // advertAddr, and Picasso loads it into adLogin. Any other result
                                // shows errorMsg; optString gives "" if that key is missing.
                                if (result.equals("success")) {
                                    JSONArray array = object.optJSONArray("data");

                                    // JSONArray.get throws JSONException when the array is empty.
                                    // The catch below handles it and no image is loaded.
                                    JSONObject jsonObject = (JSONObject) array.get(0);
                                    String advertAddr = jsonObject.getString("advertAddr");
                                    Picasso.with(Login_regrist_Activity.this).load(advertAddr).into(
                                            adLogin);

                                } else {
                                    Toast.makeText(Login_regrist_Activity.this,
                                            object.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
    //	注册的网络请求

    private void register(String rtel, String passwordDes, String rcode, String rtype) {

        //设置progressDialog
        progressDialog = ProgressDialog.show(Login_regrist_Activity.this, "", "", true);
        // The dialog is dismissed on network failure or on a "fail" result. On "success" it stays
        // open through login(), whose callbacks dismiss it.
        progressDialog.setContentView(R.layout.loading);

        // The parameter rtype is printed and sent as memberType, while passwordDes is already
        // encrypted by the caller.
        System.out.println("电话号码：" + rtel + "验证码：" + rcode + "类型：" + rtype);

        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");

        JSONObject json = new JSONObject();
        try {
            json.put("mobile", rtel);
            json.put("password", passwordDes);
            json.put("memberType", rtype);
            json.put("checkCode", rcode);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        // A new client with no configured cookie store. The session cookies come later from
        // login()'s own client.
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.REGISTER_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(Login_regrist_Activity.this, "网络请求失败", Toast.LENGTH_SHORT)
                                .show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        System.out.println("注册返回数据" + data);

                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // getString throws JSONException if the key is missing. The catch
                                // only prints it.
                                String result = jsonObject.getString("result");
                                if (result.equals("success")) {
                                    Toast.makeText(Login_regrist_Activity.this, "注册成功",
                                            Toast.LENGTH_SHORT).show();
                                    // Registration is followed by an immediate login with the same
                                    // phone and encrypted password, so the user ends up signed in
                                    // without retyping.
                                    login(rtel, passwordDes);

                                } else if (result.equals("fail")) {
                                    String errMsg = jsonObject.getString("errorMsg");
                                    Toast.makeText(Login_regrist_Activity.this, errMsg,
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Login_regrist_Activity.this, "网络请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
//    获取验证码之网络请求

    protected void sendMobileCode(String mobile) {

        // The body carries only the mobile number. The reply is logged, not parsed, so a rejection
        // inside a successful HTTP response shows no toast.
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
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MOBILECODE_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only transport failures reach here. The countdown started by the click
                        // keeps running regardless.
                        Toast.makeText(Login_regrist_Activity.this, "获取验证码失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String mobilecode = responseInfo.result;
                        Log.e("获取验证码成功", mobilecode);

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With SSO, the platform's authorization comes back through this activity result.
        // getSsoHandler picks the handler by request code and returns null for codes that belong
        // to no SSO flow.
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The raw reply string. Handler case 1 and login()'s onSuccess both overwrite it.
     */
    private String result;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * network and Umeng callbacks are handled on the UI thread.
     */
    private Handler handler = new Handler() {  //适用于线程的通信

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The what codes: 1 is the raw reply from the openId login request; 2, 3 and 4 carry
            // the platform profile map from getPlatformInfo.
            switch (msg.what) {
                case 1:
                    result = (String) msg.obj;
                    System.out.println("接收了数据" + result);

                    Gson gson = new Gson();
                    // Gson maps the reply onto ThridOpenIdBean, and its result field picks the
                    // branch. A value other than "fail" or "success" does nothing.
                    ThridOpenIdBean openIdBean = gson.fromJson(result, ThridOpenIdBean.class);
                    System.out.println("解析了数据" + result);
                    // On "fail", the profile that cases 2 to 4 stored in fields is passed to
                    // ThridWelcome, and this screen finishes.
                    if (openIdBean.getResult().equals("fail")) {
                        System.out.println("走了失败" + result);
                        Intent intent = new Intent(Login_regrist_Activity.this, ThridWelcome.class);
                        System.out.println("这是携带过去的数据" + headpicc + screen_name + openid + mediaType);
                        intent.putExtra("headpicc", headpicc);
                        intent.putExtra("name", screen_name);
                        intent.putExtra("openId", openid);
                        intent.putExtra("mediaType", mediaType);
                        startActivity(intent);

                        finish();

                    } else if (openIdBean.getResult().equals("success")) {
                        System.out.println("走了成功" + result);
                        System.out.println("直接登录");

                        //        初始化cookiestore

                        DefaultHttpClient dh = (DefaultHttpClient) httputils.getHttpClient();
                        MyCookieStore.cookieStore = dh.getCookieStore();

                        CookieStore cs = dh.getCookieStore();
                        List<Cookie> cookies = cs.getCookies();
                        PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(Login_regrist_Activity.this);
                        for (Cookie cookie : cookies) {
                            preferencesCookieStore.addCookie(cookie);
                        }

                        // getMemberInfo is asynchronous. The next line therefore reads whatever
                        // memberType was saved earlier in the preferences file named "file", and
                        // getMemberInfo's callback overwrites HomeFragment.type afterwards.
                        getMemberInfo();
                        HomeFragment.type = getApplicationContext().getSharedPreferences("file", MODE_PRIVATE).getString("memberType", "");
                        // Unlike the "fail" branch and the password login, this branch starts
                        // MainActivity without finishing this activity.
                        Intent intent = new Intent(Login_regrist_Activity.this, MainActivity.class);
                        startActivity(intent);

                    }
                    break;
                case 2:
                    // msg.obj is the Umeng info map sent by getPlatformInfo. Case 2 reads
                    // headimgurl, nickname and openid; case 3 reads profile_image_url, screen_name
                    // and openid; case 4 uses uid as the openid.
                    Map<String, Object> userInfo2 = (Map<String, Object>) msg.obj;
                    headpicc = userInfo2.get("headimgurl").toString();//用户头像
                    screen_name = userInfo2.get("nickname").toString();//昵称
                    openid = userInfo2.get("openid").toString();
                    loginByOpenId(openid, headpicc, screen_name, mediaType);
                    break;
                case 3:
                    Map<String, Object> userInfo3 = (Map<String, Object>) msg.obj;
                    headpicc = userInfo3.get("profile_image_url").toString();//用户头像
                    screen_name = userInfo3.get("screen_name").toString();//昵称
                    openid = userInfo3.get("openid").toString();
                    loginByOpenId(openid, headpicc, screen_name, mediaType);
                    // finish() runs while the openId request is still in flight. Its reply still
                    // reaches this handler, because the callback keeps the handler and activity
                    // referenced.
                    finish();
                    break;

                case 4:
                    Map<String, Object> userInfo4 = (Map<String, Object>) msg.obj;
                    headpicc = userInfo4.get("profile_image_url").toString();//用户头像
                    screen_name = userInfo4.get("screen_name").toString();//昵称
                    openid = userInfo4.get("uid").toString();
                    loginByOpenId(openid, headpicc, screen_name, mediaType);
                    finish();
                    break;
            }
        }
    };
    /**
     * These fields are filled by handler cases 2 to 4 and read by case 1 when it forwards the
     * profile to ThridWelcome.
     */
    private String headpicc;
    public String mediaType;
    private String screen_name;
    private String openid;

    public void loginByOpenId(String openid, final String headpicc, final String screen_name,
                         String mediaType) {
        // The field is assigned before sending so that handler case 1 can read cookies from this
        // exact client.
        httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            // Only openId goes into the body. The headpicc, screen_name and mediaType parameters
            // are not sent; case 1 reads the field copies instead.
            json.put("openId", openid);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.LOGINBYOPENID,
                params, new RequestCallBack<String>() {

                    // A failed request sends no message, so nothing further happens and no error
                    // is shown.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        System.out.println(result);
                        // The reply is passed on unparsed as what 1, so the parsing and branching
                        // happen in the handler on the UI thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        System.out.println("消息发送了");
                        handler.sendMessage(msg);

                    }

                });
    }

    public void login(String mobile, String passwordDes) {
        //登录的网络请求
        final HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password", passwordDes);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.LOGIN_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(Login_regrist_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        result = responseInfo.result;
                        // The dialog is dismissed before parsing, so it closes whatever the
                        // outcome. The order of the steps below matters: member info is saved
                        // first, then cookies are copied, and only then does registerId send a
                        // request using MyCookieStore.cookieStore.
                        progressDialog.dismiss();
                        System.out.println("登录返回：" + result);
                        try {
                            if (result != null) {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException if "result" is missing. The catch
                                // only prints it.
                                String outcome = jsonObject.getString("result");
                                if (outcome.equals("success")) {

                                    if (result != null) {

                                        saveMemberInfo(result);

                                        Toast.makeText(Login_regrist_Activity.this, "登录成功",
                                                Toast.LENGTH_SHORT).show();

//初始化cookiestore

                                        DefaultHttpClient dh = (DefaultHttpClient) httputils.getHttpClient();
                                        MyCookieStore.cookieStore = dh.getCookieStore();

                                        CookieStore cs = dh.getCookieStore();
                                        List<Cookie> cookies = cs.getCookies();
                                        PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(Login_regrist_Activity.this);
                                        for (Cookie cookie : cookies) {
                                            preferencesCookieStore.addCookie(cookie);
                                        }
                                        // Reads memberType from the preferences file named "file".
                                        // saveMemberInfo has just stored memberType through
                                        // SharedPreferencesUtils.
                                        HomeFragment.type = getSharedPreferences("file", MODE_PRIVATE).getString("memberType", "");
                                        System.out.println("这个注册后可以给单独的指定设备发推送消息");
                                        // The JPush registration ID is sent only when it is
                                        // non-null, and the request runs after the cookie copy so
                                        // that it carries the new session.
                                        String regId = JPushInterface.getRegistrationID(MainActivity.getContext());
                                        System.out.println("regId" + regId);
                                        if (regId != null) {
                                            registerId(regId);
                                        }

                                        // Finishing returns to the activity that opened this
                                        // screen. Registration lands here too, through login().
                                        finish();
                                    }

                                } else if (outcome.equals("fail")) {
                                    String msg = jsonObject.getString("errorMsg");
                                    progressDialog.dismiss();
                                    Toast.makeText(Login_regrist_Activity.this, msg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                Toast.makeText(Login_regrist_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs only from onSuccess above, after "success" was confirmed. It maps the
                    // whole reply onto PersonInfoBean and always saves id and memberType. mobile2
                    // is written only when non-empty, so a previously saved number survives an
                    // empty one.
                    protected void saveMemberInfo(String result) {
                        Gson gson = new Gson();
                        PersonInfoBean personInfo = gson.fromJson(result, PersonInfoBean.class);
                        SharedPreferencesUtils.putString(MainActivity.getContext(), "id",
                                personInfo.getData().getId());

                        if (!TextUtils.isEmpty(personInfo.getData().getMobile())) {
                            SharedPreferencesUtils.putString(MainActivity.getContext(), "mobile2",
                                    personInfo.getData().getMobile());
                        }
                        memberType = personInfo.getData().getMemberType();
                        SharedPreferencesUtils.putString(MainActivity.getContext(), "memberType",
                                memberType);

                    }

                });

    }

    //    注册推送id到用户信息
    private void registerId(String regId) {
        // Sends the JPush registration ID so the server can push to this device. It uses the login
        // cookies that were just placed in MyCookieStore.cookieStore.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("registrationId", regId);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(MyCookieStore.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.DEVICEREGISTER,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is only logged; a server-side rejection is not surfaced.
                        String reply = responseInfo.result;
                        Log.i("registerid发送成功：", reply);
                        System.out.println(reply);
                    }
                });
    }

    //    获取membertype值
    public void getMemberInfo() {
        // A POST with no body. The session comes entirely from MyCookieStore.cookieStore, which
        // handler case 1 sets just before calling this.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(MyCookieStore.cookieStore);



        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERINFO,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String Infodata = responseInfo.result;
                        Log.e("会员信息==", Infodata);

                        JSONObject infosObject;
                        try {
                            // data.memberType is saved to preferences and to HomeFragment.type,
                            // replacing the possibly stale value that case 1 read. A malformed
                            // reply is only printed and leaves both unchanged.
                            infosObject = new JSONObject(Infodata);
                            JSONObject jsonObject = infosObject.getJSONObject("data");
                            String memberType = jsonObject.getString("memberType");
                            System.out.println(memberType);
                            SharedPreferencesUtils.putString(getApplicationContext(), "memberType", memberType);
                            HomeFragment.type = memberType;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    protected void onResume() {
        // Umeng analytics needs onResume and onPause called in pairs for every activity to measure
        // page time.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Paired with the onResume call above. Leaving it out would leave the session open in the
        // statistics.
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
