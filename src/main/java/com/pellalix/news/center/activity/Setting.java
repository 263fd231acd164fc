/*
 * Shows the settings page: a push-notification switch, the cache size, links to help, about and
 * feedback pages, and a logout popup. On create, the page measures the cache, attaches the switch
 * listener and then asks the server for the state of the f_send_push feature. The reply is handed
 * to the handler, which sets the switch. Toggling the switch replaces the device's push tags and
 * posts the new state back. Logout and the clear-cache row both go through cleanCache. All
 * requests reuse the static MyCookieStore.cookieStore, so they carry the logged-in session.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.FuncSettingsBean;
import com.pellalix.news.utils.DataCleanUtils;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.UISwitchButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 设置界面
 *
 */
public class Setting extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by getCacheSize on create and overwritten with a fixed zero label when the cache is
     * cleared, so it is never recomputed afterwards.
     */
    private TextView cachesize;//缓存大小
    private RelativeLayout centerhelp;   //帮助中心
    private RelativeLayout abortme;//关于我们
    private RelativeLayout clearcache;
    private RelativeLayout suggest;//意见反馈
    private Button exit_login;//退出登录
    /**
     * Holds only the most recently created logout popup; the cancel button dismisses whatever this
     * field points to.
     */
    private PopupWindow window;//弹出式窗口
    private UISwitchButton switch2;
    public FragmentTransaction transaction;
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper.
     * getFuncSetting's callback posts the raw reply here with what == 1, and the switch is updated
     * from this handler rather than from the request callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data=(String) msg.obj;
                    Gson gson = new Gson();
                    FuncSettingsBean funcSettingsBean = gson.fromJson(data, FuncSettingsBean.class);

                    // Only a reply whose result is exactly "success" and whose list has at least
                    // one entry is applied; anything else leaves the switch as the layout set it.
                    if(funcSettingsBean.getResult().equals("success")&&funcSettingsBean.getData().getFuncSettings().size()!=0){
                        // Only the first entry of the list is read; later entries are ignored.
                        String funcCode = funcSettingsBean.getData().getFuncSettings().get(0).getFuncCode();

                        boolean funcSwitch = funcSettingsBean.getData().getFuncSettings().get(0).getFuncSwitch();

                        // funcSwitch true checks the switch and false unchecks it, so the switch
                        // mirrors the server's stored state for f_send_push.
                        if (funcCode.equals("f_send_push")) {
                            if (funcSwitch) {
                                switch2.setChecked(true);
                            }else {
                                switch2.setChecked(false);
                            }
                        }else {
                            // If the first entry is some other feature, the switch is left alone
                            // and the server is told f_send_push is on (funcSwitch 1).
                            setFuncSetting(1,"f_send_push");
                        }
                    }

                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_setting);
        base_title.setText("设置");
        clearcache = (RelativeLayout) findViewById(R.id.clearcache);
        centerhelp = (RelativeLayout) findViewById(R.id.centerhelp);
        abortme = (RelativeLayout) findViewById(R.id.abortme);
        suggest = (RelativeLayout) findViewById(R.id.suggest);
        exit_login = (Button) findViewById(R.id.exit_login);
        switch2 = (UISwitchButton) findViewById(R.id.switch2);
        centerhelp.setOnClickListener(this);
        abortme.setOnClickListener(this);
        suggest.setOnClickListener(this);
        clearcache.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        //缓存大小
        getCacheSize();
        // initView runs before getFuncSetting, so the listener is already attached when the
        // server's state is applied to the switch in the handler.
        initView();
        getFuncSetting();
    }

    /**
     * 获取状态信息
     */
    private void getFuncSetting() {
        // Posts {"funcCode":"f_send_push"} as a JSON body. Nothing is done on failure, so without
        // network the switch keeps its layout default.
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        // Sharing the static cookie store sends the session cookies from login, so the server
        // answers for the current member.
        httputils.configCookieStore(MyCookieStore.cookieStore);
        JSONObject json = new JSONObject();
        try {
            json.put("funcCode", "f_send_push");
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.GETFUNCSETTING, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        Log.e("网络获取设置信息",data);
                        // what = 1 is the only case the handler acts on; the body string travels
                        // in obj.
                        Message msg=Message.obtain();
                        msg.what=1;
                        msg.obj=data;
                        handler.sendMessage(msg);
                    }

                });
    }

    /**
     * 初始化上方开关
     */
    @SuppressWarnings("deprecation")
    private void initView() {

        // Each toggle does two independent things: it replaces the push tags on the device and
        // reports the new state to the server.
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    Set<String> tag=new LinkedHashSet<String>();
                    tag.add("open");
                    // JPush setTags replaces the device's whole tag set, so after this the device
                    // carries only "open".
                    JPushInterface.setTags(getApplicationContext(), tag, null);

                    String funcCode="f_send_push";
                    int funcSwitch=1;
                    setFuncSetting(funcSwitch, funcCode);

                }else {
                    Set<String> tag=new LinkedHashSet<String>();
                    // Switching off leaves the single tag "f_off_push" in place of "open".
                    tag.add("f_off_push");
                    JPushInterface.setTags(getApplicationContext(), tag, null);

                    String funcCode="f_send_push";
                    int funcSwitch=0;
                    setFuncSetting(funcSwitch, funcCode);
                }
            }
        });

    }

    /**
     * Posts {"funcSwitch":n,"funcCode":code}, where n is 1 for on and 0 for off. The server reply
     * is only logged, and failures are ignored, so the switch is not rolled back if the update
     * fails.
     */
    protected void setFuncSetting(int funcSwitch,String funcCode) {
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        httputils.configCookieStore(MyCookieStore.cookieStore);
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with an int writes a JSON number, e.g.
            // {"funcSwitch":0,"funcCode":"f_send_push"}.
            json.put("funcSwitch", funcSwitch);
            json.put("funcCode", funcCode);
            StringEntity stringEntity = new StringEntity(json.toString());
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.SETFUNCSETTING, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        Log.e("设置过后",data);

                    }

                });
    }

    /**
     * 获取缓存大小
     */
    private void getCacheSize() {
        // If measuring throws, cachedata stays null; TextView treats a null text as empty, so the
        // label shows nothing instead of a size.
        String cachedata=null;
        cachesize = (TextView) findViewById(R.id.cachesize);
        File cacheDir = this.getCacheDir();
        try {
            cachedata = DataCleanUtils.getCacheSize(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachesize.setText(cachedata);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清理缓存
            case R.id.clearcache:
                // The label is set before cleaning starts and is not re-measured, so it reads zero
                // even if some files could not be deleted.
                cachesize.setText("0.0Byte");
                cleanCache();
                Toast.makeText(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
                break;
            //帮助中心
            case R.id.centerhelp:
                Intent intent = new Intent(Setting.this, HelpCenter.class);
                startActivity(intent);
                break;
            //关于我们
            case R.id.abortme:
                Intent intent2 = new Intent(Setting.this, AbortMe.class);
                startActivity(intent2);
                break;
            //意见反馈
            case R.id.suggest:
                Intent intent3 = new Intent(Setting.this, Suggest.class);
                startActivity(intent3);
                break;
            //退出登录
            case R.id.exit_login:
                // Logout only happens from the popup's exit button, not from this click.
                showPopWindowExit();
                break;

            default:
                break;
        }

    }

    /**
     * 退出登录时弹出的弹出式窗体界面
     */
    private void showPopWindowExit() {
        // 用于PopupWindow的View
        View contentViewExit = LayoutInflater.from(this).inflate(
                R.layout.popwindowexit, null, false);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度
        window = new PopupWindow(contentViewExit,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        window.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        // The translucent background, together with setFocusable(true), lets the popup take key
        // events and close on the back key and on touches outside it.
        window.setBackgroundDrawable(dw);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在屏幕底部显示
        window.showAtLocation((View) findViewById(R.id.exit_login),
                Gravity.BOTTOM, 0, 0);
        Button exit = (Button) contentViewExit.findViewById(R.id.exit);
        Button cancel = (Button) contentViewExit.findViewById(R.id.cancel);


        // The logout request is sent while cookieStore still holds the session, so the server can
        // tell which member is logging out; the store is cleared only in the callbacks.
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HttpUtils httputils = new HttpUtils();
                httputils.configCookieStore(MyCookieStore.cookieStore);
                RequestParams params = new RequestParams();
                params.addHeader("Content-Type", "application/json;charset=utf-8");
                // No fields are added, so the body is the empty JSON object "{}".
                JSONObject json = new JSONObject();
                try {
                    StringEntity stringEntity = new StringEntity(json.toString());
                    params.setBodyEntity(stringEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success and failure run the same local logout, so the user is logged out on the
                // device even if the server cannot be reached.
                httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERLOGOUT, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // 清理缓存
                                cleanCache();
                                // 退出登录
                                MyCookieStore.cookieStore = null;
                                System.out.println("走了");
                                Intent intent = new Intent(Setting.this,
                                        MainActivity.class);
                                startActivity(intent);
                                MyCookieStore.cookieStore = null;
                                // The flag is set on the shared MainActivity field after the
                                // launch request has been made.
                                MainActivity.returnHome = 1;
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                // 清理缓存
                                cleanCache();
                                // 退出登录
                                MyCookieStore.cookieStore = null;
                                System.out.println("走了");
                                Intent intent = new Intent(Setting.this,
                                        MainActivity.class);
                                startActivity(intent);
                                MyCookieStore.cookieStore = null;
                                MainActivity.returnHome = 1;

                            }

                        });

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; no request is sent.
                window.dismiss();
            }
        });

        // 设置popWindow的消失监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * Clears local data for both the clear-cache row and logout. The four paths are printed, but
     * only the files and cache directories are cleaned.
     */
    private void cleanCache() {
        // 清理数据缓存的地址
        String path = this.getApplicationContext().getFilesDir()
                .getAbsolutePath();
        String path2 = this.getApplicationContext().getCacheDir()
                .getAbsolutePath();
        String path3 = this.getApplicationContext().getPackageResourcePath();
        String path4 = this.getApplicationContext().getPackageCodePath();

        System.out
                .println("这是被清理缓存地址：" + path + "\n" + path2 + "\n" + path3 + "\n"
                        + path4);


        // The cache directory is handled here and again through path2 and cleanInternalCache, so
        // it is cleaned more than once per call.
        DataCleanUtils.cleanAll(this.getCacheDir());

        // 清除files和cache目录的数据
        DataCleanUtils.cleanApplicationData(this, path);
        // path3 and path4, the package paths, are never passed to a clean call.
        DataCleanUtils.cleanApplicationData(this, path2);

        // 清除app内部存储的数据
        DataCleanUtils.cleanInternalCache(this.getApplicationContext());

    }

}
