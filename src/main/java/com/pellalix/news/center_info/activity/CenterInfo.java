/*
 * Shows and edits the signed-in member's profile: nickname, real name, phone, mail, gender,
 * company fields and avatar. On create it first renders the JSON cached under "centerinfo", then
 * posts to the member-info URL and re-renders with the reply. All rendering goes through the
 * handler, which parses the JSON with Gson, fills the text views and re-caches each field under
 * its own key. Text fields are edited in child screens whose results come back through
 * onActivityResult. The avatar runs pick or capture, then crop, then save, then a multipart upload
 * on a worker thread.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.PersonInfoBean1;
import com.pellalix.news.fragment.MyFragment;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.CircleImageView;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Every clickable row and the round head image route to the single onClick below, which dispatches
 * on the view id.
 */
@SuppressLint("InflateParams")
public class CenterInfo extends BaseActivity implements OnClickListener {
    private RelativeLayout user_photo;
    private RelativeLayout nick_name;
    private RelativeLayout real_name;
    private RelativeLayout center_tel;
    private RelativeLayout user_mail;
    private RelativeLayout center_sex;
    /**
     * Photo-source chooser (camera or gallery); its dismiss listener restores the window alpha
     * that onClick dimmed.
     */
    private PopupWindow popwindow;
    /**
     * Request codes 0–2 drive the avatar chain: a pick or a capture leads to a crop, and the crop
     * result leads to setPicToView. Codes 3–8 are used inline for the text-editing screens.
     */
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * Capture target in the external storage root; the capture intent writes here and the
     * REQUESTCODE_TAKE branch reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";

    private RelativeLayout center_industry;
    private RelativeLayout modifpaypwd;
    private RelativeLayout center_comp;
    private RelativeLayout conp_info;
    private RelativeLayout comp_addr;
    /**
     * Gender chooser, kept apart from popwindow so the two popups never share listeners.
     */
    private PopupWindow window;
    private View view1;
    /**
     * Body of the last avatar upload reply, written by the worker thread and only printed.
     */
    private String response;
    private View view3;
    private View view4;
    private CircleImageView head_pic;
    private Context mContext;
    private TextView info_nick_name;
    private TextView info_real_name;
    private TextView info_tel;
    private TextView info_mail;
    private TextView info_sex;
    private TextView info_comp;
    private TextView info_comp_info;
    private TextView info_comp_addr;
    /**
     * Path of the saved cropped avatar; setPicToView sets it before starting the upload thread,
     * which reads it.
     */
    private String urlpath;
    private View view6;
    private View view5;
    private RelativeLayout modifypwd;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pager_my_info_info);
        base_title.setText("个人信息");
        mContext = this;
        user_photo = (RelativeLayout) this.findViewById(R.id.user_photo);
        nick_name = (RelativeLayout) this.findViewById(R.id.nick_name);
        real_name = (RelativeLayout) this.findViewById(R.id.real_name);
        center_tel = (RelativeLayout) this.findViewById(R.id.center_tel);
        user_mail = (RelativeLayout) this.findViewById(R.id.user_mail);
        center_sex = (RelativeLayout) this.findViewById(R.id.center_sex);
        modifypwd = (RelativeLayout) this.findViewById(R.id.modifypwd);
        modifpaypwd = (RelativeLayout) this.findViewById(R.id.modifpaypwd);
       // memberType must be a decimal integer string, or parseInt throws and the screen fails to
       // start; 0 hides every company row and its divider below.
       String memberType = SharedPreferencesUtils.getString(getApplicationContext(), "memberType");
        int type = Integer.parseInt(memberType);
        System.out.println(memberType);

        center_industry = (RelativeLayout) this.findViewById(R.id.center_industry);
        center_comp = (RelativeLayout) this.findViewById(R.id.center_comp);
        conp_info = (RelativeLayout) this.findViewById(R.id.conp_info);
        comp_addr = (RelativeLayout) this.findViewById(R.id.comp_addr);
        view1 = this.findViewById(R.id.view_1);
        view3 = this.findViewById(R.id.view_3);
        view4 = this.findViewById(R.id.view_4);
        view5 = this.findViewById(R.id.view_5);
        view6 = this.findViewById(R.id.view_6);
        
        // Only type 0 is handled; any other value leaves the company rows and the view_3 to view_6
        // dividers visible.
        if(type==0){
        	// 个人
        	center_industry.setVisibility(View.GONE);
        	center_comp.setVisibility(View.GONE);
        	conp_info.setVisibility(View.GONE);
        	comp_addr.setVisibility(View.GONE);
        	view3.setVisibility(View.GONE);
        	view4.setVisibility(View.GONE);
        	view5.setVisibility(View.GONE);
        	view6.setVisibility(View.GONE);
        }

        // The listeners below are bound after the views are found; the company rows get listeners
        // even when hidden, but a GONE view cannot be clicked.
        head_pic = (CircleImageView) CenterInfo.this.findViewById(R.id.head_pic);
        info_nick_name = (TextView) CenterInfo.this.findViewById(R.id.info_nick_name);
        info_real_name = (TextView) CenterInfo.this.findViewById(R.id.info_real_name);
        info_tel = (TextView) CenterInfo.this.findViewById(R.id.info_tel);
        info_mail = (TextView) CenterInfo.this.findViewById(R.id.info_mail);
        info_sex = (TextView) CenterInfo.this.findViewById(R.id.info_sex);
        info_comp = (TextView) CenterInfo.this.findViewById(R.id.info_comp);
        info_comp_info = (TextView) CenterInfo.this.findViewById(R.id.info_comp_info);
        info_comp_addr = (TextView) CenterInfo.this.findViewById(R.id.info_comp_addr);
        user_photo.setOnClickListener(this);
        nick_name.setOnClickListener(this);
        real_name.setOnClickListener(this);
        center_tel.setOnClickListener(this);
        user_mail.setOnClickListener(this);
        center_sex.setOnClickListener(this);
        modifypwd.setOnClickListener(this);
        center_industry.setOnClickListener(this);
        center_comp.setOnClickListener(this);
        conp_info.setOnClickListener(this);
        comp_addr.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        modifpaypwd.setOnClickListener(this);
        
        // The cached JSON is shown first so the screen has content at once; initData then replaces
        // it when the server answers.
        String result = SharedPreferencesUtils.getString(CenterInfo.this, "centerinfo");
        showInfo(result);
        initData();

    }

    /**
     * Refreshes the profile from the server; the reply body is the same JSON the handler parses,
     * so it must match PersonInfoBean1.
     */
    private void initData() {
        HttpUtils httputils = new HttpUtils();
        // A 500 ms cache expiry keeps xUtils from serving a stale cached copy of this POST on a
        // quick reopen.
        httputils.configCurrentHttpCacheExpiry(500L);
        httputils.configCookieStore(MyCookieStore.cookieStore);
        // No body parameters are sent, so this call to the modify URL only fetches the profile;
        // the shared cookie store supplies the session.
        httputils.send(HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO,
                new RequestCallBack<String>() {
            // On failure the cached JSON is posted again, so the screen keeps the last known data
            // instead of staying blank.
            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("服务器请求失败");
                Message message = Message.obtain();
                message.what = 1;
                message.obj = SharedPreferencesUtils.getString(CenterInfo.this, "centerinfo");
                handler.sendMessage(message);

            }

            // The raw reply is cached before parsing; the handler writes the same string again
            // once Gson succeeds.
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                Log.e("个人信息拿到数据：", result);
                SharedPreferencesUtils.putString(CenterInfo.this, "centerinfo", result);
                // 解析json数据
                showInfo(result);
            }
        });
    }

    // 解析json
    private void showInfo(String result) {

        // Rendering always goes through the handler, even when called from the UI thread, so the
        // cache path and the network path run the same code.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor during field initialisation on the UI thread, so
     * handleMessage runs on the main looper and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // A null payload falls back to the cache; if that is also null, nothing is drawn.
                String result = (String) msg.obj;
                if (result == null) { // 没有数据时读取缓存
                    result = SharedPreferencesUtils.getString(CenterInfo.this, "centerinfo");
                }
                // Any parse error or null data field throws inside this try, and the views set
                // before the throw keep their new text.
                if (result != null) {
                    try {
                        Gson gson = new Gson();
                        PersonInfoBean1 personInfo = gson.fromJson(result, PersonInfoBean1.class);
                        // Re-caching after a successful parse means only JSON that Gson could read
                        // is rewritten here.
                        SharedPreferencesUtils.putString(CenterInfo.this, "centerinfo", result);
                        info_nick_name.setText(personInfo.data.getNickName());
                        info_real_name.setText(personInfo.data.getRealName());
                        info_tel.setText(personInfo.data.getMobile());
                        info_mail.setText(personInfo.data.geteMail());
                        // Gender codes map "0"→保密, "1"→男, "2"→女; any other non-null value also
                        // shows 保密, and null leaves the label untouched.
                        if (personInfo.data.getGender() != null) {
                        	// 0保密/ 1男/ 2女/
                            if (personInfo.data.getGender().equals("0")) {
                                info_sex.setText("保密");
                            } else if (personInfo.data.getGender().equals("1")) {
                                info_sex.setText("男");
                            } else if (personInfo.data.getGender().equals("2")) {
                                info_sex.setText("女");
                            } else {
                                info_sex.setText("保密");
                            }
                        }
                        info_comp.setText(personInfo.data.getCompName());
                        info_comp_info.setText(personInfo.data.getCompProfile());
                        info_comp_addr.setText(personInfo.data.getCompAddr());
                        // Each field is also cached under its own key, the same keys
                        // onActivityResult updates after an edit screen returns.
                        SharedPreferencesUtils.putString(CenterInfo.this, "nick_name", personInfo.data.getNickName());
                        SharedPreferencesUtils.putString(CenterInfo.this, "real_name", personInfo.data.getRealName());
                        SharedPreferencesUtils.putString(CenterInfo.this, "tel1", personInfo.data.getMobile());
                        SharedPreferencesUtils.putString(CenterInfo.this, "mail", personInfo.data.geteMail());
                        SharedPreferencesUtils.putString(CenterInfo.this, "sex", personInfo.data.getGender());
                        SharedPreferencesUtils.putString(CenterInfo.this, "compname", personInfo.data.getCompName());
                        SharedPreferencesUtils.putString(CenterInfo.this, "compinfo",
                                personInfo.data.getCompProfile());
                        SharedPreferencesUtils.putString(CenterInfo.this, "compaddr", personInfo.data.getCompAddr());
                        // 加载头像图片
                        String url = personInfo.data.getUserPhoto();
                        // The avatar URL is logged, then loaded by Picasso; on a load error the
                        // bundled head_pic1 drawable is shown.
                        Log.e("头像url:", url);
                        Picasso.with(CenterInfo.this).load(url).error(R.drawable.head_pic1).into(head_pic);
                    } catch (Exception e) {
                        // Exceptions are only printed; the cache and the views keep whatever was
                        // set before the failure.
                        e.printStackTrace();
                    }
                }
                break;
            }

        }

    };

    /**
     * Sets the alpha of this activity's whole window, for example 0.5 to dim the page behind the
     * photo popup and 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // 头像
        case R.id.user_photo:
        // Tapping the row or the round image opens the same chooser; only this popup dims the
        // window, and its dismiss listener undoes it.
        case R.id.head_pic:
            showPopwindow();
            backgroundAlpha(0.5f);// 0.0-1.0
            break;
        // 昵称
        case R.id.nick_name:

            // The nickname editor is started for result with code 3; the new text returns in the
            // "nickName" extra.
            startActivityForResult(new Intent(MainActivity.getContext(), NickName.class), 3);
            break;
        // 真实姓名
        case R.id.real_name:

            startActivityForResult(new Intent(MainActivity.getContext(), RealName.class), 4);
            break;
        // 手机号
        case R.id.center_tel:

            // Phone and password screens are started without a request code, so nothing here
            // refreshes after they close.
            startActivity(new Intent(MainActivity.getContext(), ModifTel.class));
            break;
        // 绑定邮箱
        case R.id.user_mail:

            startActivityForResult(new Intent(MainActivity.getContext(), BoundMail.class), 8);
            break;
        // 性别
        case R.id.center_sex:
            // The gender popup sends its change to the server directly and does not dim the
            // window.
            showPopwindowSex();
            break;
        // 密码设置
        case R.id.modifypwd:

            startActivity(new Intent(MainActivity.getContext(), Modifypwd.class));
            break;
        // 支付密码设置
        case R.id.modifpaypwd:

            startActivity(new Intent(MainActivity.getContext(), ModifyPaypwd.class));
            break;
        // 公司名称
        case R.id.center_comp:

            startActivityForResult(new Intent(MainActivity.getContext(), CenterComp.class), 5);
            break;
        // 公司介绍
        case R.id.conp_info:

            startActivityForResult(new Intent(MainActivity.getContext(), CompanyInfo.class), 6);
            break;
        // 公司地址
        case R.id.comp_addr:
            startActivityForResult(new Intent(MainActivity.getContext(), CompAddr.class), 7);
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopwindowSex() {
        // 加载popwindow的布局文件
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout params come from the PopupWindow size given
        // below.
        View view = inflater.inflate(R.layout.popwindowsex, null);
        // 将要弹出的布局文件，设置为popwindow的内容区域
        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置popwindow获取焦点
        window.setFocusable(true);
        // A background drawable lets the focusable popup close on an outside touch or the back
        // key.
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        window.setBackgroundDrawable(dw);
        // 设置popwindow弹出窗体动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置popwindow的显示位置
        window.showAtLocation((View) this.findViewById(R.id.user_photo), Gravity.BOTTOM, 0, 0);
        // 获取popwindow弹出布局空局的按钮控件
        Button first = (Button) view.findViewById(R.id.man);
        // man, woman and third send gender codes "1", "2" and "0", the same codes the handler maps
        // back to labels.
        Button second = (Button) view.findViewById(R.id.woman);
        Button third = (Button) view.findViewById(R.id.third);
        // 给pop中控件添加点击事件
        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("男");
                // The label changes before the request is sent, and the empty callbacks below
                // never revert it or refresh the cache.
                info_sex.setText("男");
                // 联网请求
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                // Only the gender parameter is posted; the shared cookie store identifies the
                // member.
                String gender = "1";
                params.addBodyParameter("gender", gender);
                httpUtils.configCookieStore(MyCookieStore.cookieStore);
                httpUtils.send(HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO,
                        params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                    }
                });
                // Dismissed right after the async send is queued; the request keeps running after
                // the popup closes.
                window.dismiss();
            }
        });
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("女");
                info_sex.setText("女");
             // 联网请求
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                String gender = "2";
                params.addBodyParameter("gender", gender);
                httpUtils.configCookieStore(MyCookieStore.cookieStore);
                httpUtils.send(HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO,
                        params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                    }
                });
                window.dismiss();
            }
        });
        third.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("保密");
                info_sex.setText("保密");
             // 联网请求
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                String gender = "0";
                params.addBodyParameter("gender", gender);
                httpUtils.configCookieStore(MyCookieStore.cookieStore);
                httpUtils.send(HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO,
                        params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                    }
                });
                window.dismiss();
            }
        });
        // 添加视图消失事件监听
        window.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unlike the photo popup, nothing is restored here because the gender popup never
                // dimmed the window.
                System.out.println("popWindow消失");
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void showPopwindow() {

        // 加载popwindow的布局文件
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Holds two buttons: first launches the camera and second the gallery.
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        // 将要弹出的布局文件，设置为popwindow的内容区域
        popwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置popwindow获取焦点
        popwindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        popwindow.setBackgroundDrawable(dw);
        // 设置popwindow弹出窗体动画
        popwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置popwindow的显示位置
        popwindow.showAtLocation((View) this.findViewById(R.id.user_photo), Gravity.BOTTOM, 0, 0);
        // 获取popwindow弹出布局空局的按钮控件
        Button first = (Button) view.findViewById(R.id.first);
        Button second = (Button) view.findViewById(R.id.second);
        // 给pop中控件添加点击事件
        first.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("拍照被点击了");
                // 调用相机拍照
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full image to avatarImage.jpg instead of returning a
                // thumbnail, so the result handler reads the file, not the Intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                // The popup is dismissed after the camera starts; its dismiss listener then
                // restores the window alpha.
                startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                popwindow.dismiss();
            }
        });

        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("相机被点击了");
                // ACTION_PICK on the external images collection returns the chosen image's Uri in
                // the result Intent's data.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, REQUESTCODE_PICK);

                popwindow.dismiss();
            }
        });
        // 添加视图消失事件监听
        popwindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                // Restores full opacity for every way the photo popup closes: button, outside
                // touch or back key.
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked; every branch keys only on requestCode and whether an Intent
        // came back.
        switch (requestCode) {
        case REQUESTCODE_PICK:
            try {
                // A cancelled pick returns a null Intent, so data.getData() throws; the catch
                // turns that into a stack trace and no crop.
                startPhotoZoom(data.getData());
            } catch (NullPointerException e) {
                e.printStackTrace();// 空指针异常
            }
            break;
        case REQUESTCODE_TAKE:
            // Rebuilds the same path passed as EXTRA_OUTPUT when capture started and hands it to
            // the cropper.
            File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
            startPhotoZoom(Uri.fromFile(temp));
            break;
        case REQUESTCODE_CUTTING:
            // Only a returned Intent is read; its extras carry the cropped bitmap asked for by
            // return-data.
            if (data != null) {
                setPicToView(data);
            }
            break;
        // Codes 3 to 8 each copy one edited string into its view and its per-field cache key; the
        // extra names differ per screen, e.g. code 5 reads "companyname" into info_comp and
        // "compname".
        case 3:
            if (data != null) {
                info_nick_name.setText(data.getStringExtra("nickName"));
                SharedPreferencesUtils.putString(this, "nick_name", data.getStringExtra("nickName"));
            }
            break;
        case 4:
            if (data != null) {
                info_real_name.setText(data.getStringExtra("realname"));
                SharedPreferencesUtils.putString(this, "real_name", data.getStringExtra("realname"));
            }
            break;

        case 5:
            if (data != null) {
                info_comp.setText(data.getStringExtra("companyname"));
                SharedPreferencesUtils.putString(this, "compname", data.getStringExtra("companyname"));
            }
            break;
        case 6:
            if (data != null) {
                info_comp_info.setText(data.getStringExtra("company"));
                SharedPreferencesUtils.putString(this, "compinfo", data.getStringExtra("company"));
            }
            break;
        case 7:
            if (data != null) {
                info_comp_addr.setText(data.getStringExtra("compAddr"));
                SharedPreferencesUtils.putString(this, "compaddr", data.getStringExtra("compAddr"));
            }
            break;
        case 8:
            if (data != null) {
                info_mail.setText(data.getStringExtra("infomail"));
                SharedPreferencesUtils.putString(this, "mail", data.getStringExtra("infomail"));
            }
            break;
        default:
            break;
        }
        // The superclass call comes last, after this activity's views and caches are updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Uses the camera app's crop action by its action string; the result returns with
        // REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        // A 1:1 aspect with a 300×300 output gives a square avatar of that fixed size.
        intent.putExtra("outputY", 300);
        // return-data asks the cropper to put the bitmap itself in the "data" extra, which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // A crop result without extras is ignored, leaving the current avatar and skipping the
        // upload.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取得裁剪后的图片做显示
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            // 头像存储路径
            urlpath = FileUtil.saveFile(mContext, "headpic.jpg", photo);
            // The path FileUtil.saveFile returned is what the upload thread sends, so it must be
            // set before the thread starts.
            Log.i("1上传路径：", urlpath);
            System.out.println("图片路径：" + urlpath);
            head_pic.setImageDrawable(drawable);
            // The static head view in MyFragment is updated too, so the other screen shows the new
            // avatar without reloading.
            MyFragment.my_head_pic.setImageDrawable(drawable);
            // The upload runs on a new thread because Android does not allow network calls on the
            // main thread.
            new Thread(uploadImageRunnable).start();
        }
    }

    /**
     * bitmap --- byte
     *
     * @param bitmap
     * @return
     */
    private byte[] bitmap2Bytes(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 100 and returns the bytes in memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();
        return buffer;
    }

    // 上传头像
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With an empty urlpath no part is added and an empty multipart body is posted.
                MultipartEntity mpEntity = new MultipartEntity();
                // The file goes in the "userPhoto" part, the field name the server reads the
                // avatar from.
                if (!urlpath.equals("")) {
                    // 把文件加入entity
                    // 创建一个文件对象
                    FileBody file = new FileBody(new File(urlpath));
                    // 设置mpEntity的ContentType类型{"Content-type": "multipart/form-data"}
                    mpEntity.setMultipartSubtype("form-data");
                    // 添加文件参数 服务器要的名字
                    mpEntity.addPart("userPhoto", file);
                }
                HttpPost httPost = new HttpPost(UrlUtils.MODIFYMEMBERINFO);
                // 创建此对象的原因是：设置cookie被提交给请求cookieHttpContext，在CookieStore，当执行请求，它可以自动在响应中填充
                HttpContext header = new BasicHttpContext();

                // Passing the shared cookie store in the context sends the session cookies the
                // xUtils calls use and stores any the reply sets.
                header.setAttribute(ClientContext.COOKIE_STORE, MyCookieStore.cookieStore);

                httPost.setEntity(mpEntity);
                // A new DefaultHttpClient is made per upload and never shut down here.
                HttpClient httpClient = new DefaultHttpClient();
                // 执行给定的请求,请求可以把cookieStore的cookie传递给服务
                HttpResponse httpResponse = httpClient.execute(httPost, header);

                System.out.println(httpResponse.getStatusLine().toString());
                // The reply is decoded as UTF-8 and only stored in response and printed; the
                // avatar views were already updated before the upload.
                response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                System.out.println(response);
            } catch (Exception e) {
                // Upload failures are only printed, so the new avatar stays on screen even if the
                // server never received it.
                e.printStackTrace();
            }
        }
    };

    /**
     * MobclickAgent needs onResume and onPause in matching pairs to time this page's analytics
     * session.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    };

    /**
     * Pairs with the onResume call so the session closes when the activity leaves the foreground.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    };
}
