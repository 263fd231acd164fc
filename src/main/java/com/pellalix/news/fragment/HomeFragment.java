/*
 * Builds the home screen: it inflates the layout and wires clicks, then sends two POSTs to
 * UrlUtils.HOME_URL, with body type "1" for the banner carousel and "2" for the bottom adverts. A
 * third POST goes to UrlUtils.MEMBERSIGNIN when the user signs in. Each success callback caches
 * the raw reply in SharedPreferences and passes the string to the Handler as message 1, 2 or 3; a
 * failed load replays the cached string under the same code, so all parsing and view updates run
 * in handleMessage. Case 1 fills the ViewPager and its indicator dots and starts a thread that
 * advances the page while isRunning is true, and setUserVisibleHint toggles that flag. Click
 * handlers read the advert lists built by case 2, plus the static type and
 * MyCookieStore.cookieStore, which this class only reads.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.SendActivity;
import com.pellalix.news.SendPersonActivity;
import com.pellalix.news.adapter.HomeAdapter;
import com.pellalix.news.aview.AdvertPageFour;
import com.pellalix.news.aview.AdvertPageThrid;
import com.pellalix.news.aview.AdvertPageTwo;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.bean.HomeBean;
import com.pellalix.news.bean.HomeBean2;
import com.pellalix.news.bean.SignBean;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private ViewPager home_viewpager;
    private View view;
    /**
     * Latest banner reply, written by the success callback and again by handler case 1.
     */
    private String result;

    private LinearLayout points;
    /**
     * Index of the highlighted dot, kept so onPageSelected can disable the previous dot before
     * enabling the new one.
     */
    private int prePointIndex = 0;
    private String bottomReply;
    private ImageView bottom_pic1;
    private ImageView bottom_pic2;
    private ImageView bottom_pic3;
    private ImageView bottom_pic4;

    /**
     * Static list assigned by handler case 1; onPageSelected uses its size to map pager positions
     * to dot indexes.
     */
    public static List<HomeBean.Data> banners;
    private TextView bottom_text2;
    private TextView bottom_text3;
    private TextView bottom_text4;
    private String hrefAddr1;
    private String hrefAddr2;
    private String hrefAddr3;
    private String hrefAddr4;
    /**
     * Each list holds the bottom adverts whose type string is that digit; handler case 2 replaces
     * all four lists with new ones on every message, and onClick reads type3Adverts.
     */
    private List<HomeBean2> type3Adverts;
    private List<HomeBean2> type0Adverts;
    private List<HomeBean2> type2Adverts;
    private List<HomeBean2> type4Adverts;
    private LinearLayout bottom_pic0;
    private LinearLayout ll_rob_red;
    private LinearLayout ll_shop_red;
    private LinearLayout ll_sign_in;
    private ImageButton ib_login;
    private String signReply;
    private SignBean signBean;
    private LinearLayout ll_send_red;
    /**
     * Compared with "0" and "1" in onClick to choose the send activity; any other value makes that
     * click do nothing.
     */
    public static String type;
    /**
     * Static field assigned from the host activity's layout on the rob click.
     */
    public static RadioGroup group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.pager_home,
                null);
        // initView must run before the two loads, because their callbacks and the handler write
        // into the views it looks up.
        initView(); loadBanners(); loadBottomAdverts();
        return view;
    }

    /**
     * Read by the autoPlay loop on each pass; once it is false the loop exits after its current
     * sleep, and only a new case 1 message starts another thread.
     */
    private boolean isRunning = true;

    // 初始化控件
    private void initView() {

        bottom_pic1 = (ImageView) view.findViewById(R.id.bottom_pic1);
        bottom_pic2 = (ImageView) view.findViewById(R.id.bottom_pic2);
        bottom_pic3 = (ImageView) view.findViewById(R.id.bottom_pic3);
        bottom_pic4 = (ImageView) view.findViewById(R.id.bottom_pic4);
        bottom_text2 = (TextView) view.findViewById(R.id.bottom_text2);
        bottom_text3 = (TextView) view.findViewById(R.id.bottom_text3);
        bottom_text4 = (TextView) view.findViewById(R.id.bottom_text4);
        bottom_pic0 = (LinearLayout) view.findViewById(R.id.bottom_pic0);
        bottom_pic1.setOnClickListener(this);
        try {
            bottom_pic2.setOnClickListener(this);
            bottom_pic3.setOnClickListener(this);
            bottom_pic4.setOnClickListener(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
        home_viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
        points = (LinearLayout) view.findViewById(R.id.points);
        /*
		 * 设置按钮的点击监听 * */
        ll_rob_red = (LinearLayout) view.findViewById(R.id.ll_rob_red);
        ll_send_red = (LinearLayout) view.findViewById(R.id.ll_send_red);
        ll_shop_red = (LinearLayout) view.findViewById(R.id.ll_shop_red);
        ll_sign_in = (LinearLayout) view.findViewById(R.id.ll_sign_in);
        ib_login = (ImageButton) view.findViewById(R.id.ib_login);
        ll_rob_red.setOnClickListener(this);
        ll_send_red.setOnClickListener(this);
        ll_shop_red.setOnClickListener(this);
        ll_sign_in.setOnClickListener(this);

    }

    /**
     * Requests banner data with body {"type":"1"}; loadBottomAdverts uses the same URL with "2".
     */
    private void loadBanners() {

        final RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        StringEntity stringEntity;
        try {
            // 设置ＪＳＯＮ数据
            json.put("type", "1");
            // 生成ＪＳＯＮ格式的数据
            stringEntity = new StringEntity(json.toString());
            // 装入请求参数中
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        // Shares the app-wide cookie store, so the request carries the current session cookies.
        httpUtils.configCookieStore(MyCookieStore.cookieStore); // 设置cookie
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.HOME_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The reply is cached under "pic1" before parsing, so a later failed load
                        // can replay it.
                        result = info.result;
                        System.out.println("home " + result);
                        // 保存主页面数据
                        SharedPreferencesUtils.putString(getActivity(),
                                "pic1", result);
                        postBanners(result);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        Toast.makeText(getActivity(), "网络请求失败",
                                Toast.LENGTH_SHORT).show();
                        // Replays the cached banners only if a copy exists, using code 1 so the
                        // handler parses it like a fresh reply.
                        if (SharedPreferencesUtils.getString(getActivity(),
                                "pic1") != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = SharedPreferencesUtils.getString(
                                    getActivity(), "pic1");
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Wraps the banner reply in a what=1 message so parsing and view work happen in handleMessage.
     */
    private void postBanners(String result) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps a pager position to a dot index, e.g. with 3 banners position 4 gives dot 1.
            int newPosition = position % banners.size();

            // 把上一个点设置变成正常
            points.getChildAt(prePointIndex).setEnabled(false);

            // 把当前点设置变成高亮
            points.getChildAt(newPosition).setEnabled(true);

            // 记录当前点位置
            prePointIndex = newPosition;

        }

    }

    /**
     * 自动播放的任务
     */
    private void autoPlay() {
        // Sleeps 4000 ms per pass, then posts the page increment to the ViewPager so
        // setCurrentItem runs on the UI thread; the loop also ends once the fragment has no
        // activity.
        new Thread() {
            public void run() {
                while (isRunning && getActivity() != null) {
                    try {
                        Thread.sleep(4000);
                        home_viewpager.post(new Runnable() {

                            @Override
                            public void run() {
                                home_viewpager.setCurrentItem(home_viewpager
                                        .getCurrentItem() + 1);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * Adds one 10x10 px dot per item, with a 5 px left margin on every dot after the first, all
     * disabled; handler case 1 then enables dot 0.
     */
    private void initViewpager(List data) {
        for (int i = 0; i < data.size(); i++) {
            ImageView iv = new ImageView(getActivity());

            iv.setBackgroundResource(R.drawable.point_selector);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                params.leftMargin = 5;
            }
            iv.setLayoutParams(params);

            iv.setEnabled(false);
            points.addView(iv);
        }
    }




    /**
     * Created when the fragment is constructed on the main thread, so every case below runs on the
     * UI thread, whichever thread sent the message.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 解析主页面数据
                case 1:
                    result = (String) msg.obj;
                    Gson gson = new Gson();
                    // The whole reply parses into HomeBean, and getData supplies the banner list.
                    HomeBean homeBean = gson.fromJson(result, HomeBean.class);
                    banners = homeBean.getData();
                    // A null or empty list skips pager and dot setup, but autoPlay still starts
                    // below.
                    if (banners != null && !banners.isEmpty()) {
                        initViewpager(banners); // 添加指示点
                        HomeAdapter homeAdapter = new HomeAdapter(getActivity(),
                                banners);
                        home_viewpager.setAdapter(homeAdapter);
                        home_viewpager
                                .setOnPageChangeListener(new MyOnPageChangeListener());
                        points.getChildAt(0).setEnabled(true);
                    }

                    // Each case 1 message, fresh or replayed, starts another autoPlay thread.
                    autoPlay(); // 自动播放
                    break;
                // 解析首页底部页面数据
                case 2:
                    bottomReply = (String) msg.obj;
                    // A null payload falls back to the copy cached under "pic2".
                    if (bottomReply == null) {
                        bottomReply = SharedPreferencesUtils.getString(getActivity(), "pic2");

                    }

                    Gson gson1 = new Gson();
                    HomeBean bottomBean = gson1.fromJson(bottomReply, HomeBean.class);


                    try {
                        type0Adverts = new ArrayList<HomeBean2>();
                        type2Adverts = new ArrayList<HomeBean2>();
                        type3Adverts = new ArrayList<HomeBean2>();
                        type4Adverts = new ArrayList<HomeBean2>();

                        // Only the first entry's advertAddr is checked before all entries are
                        // sorted.
                        if (!TextUtils.isEmpty(bottomBean.getData().get(0).getAdvertAddr())) {
                            List<HomeBean.Data> data = bottomBean.getData();
                            for (HomeBean.Data advert : data) {
                                HomeBean2 bean = new HomeBean2();
                                bean.setHrefAddr(advert.getHrefAddr());
                                bean.setAdvertName(advert.getAdvertName());
                                bean.setType(advert.getType());
                                bean.setAdvertAddr(advert.getAdvertAddr());
                                // Sorts each advert by its type string; types other than "0", "2",
                                // "3" and "4" are dropped.
                                if (advert.getType().equals("0")) {
                                type0Adverts.add(bean);
                                } else if (advert.getType().equals("2")) {
                                    type2Adverts.add(bean);
                                } else if (advert.getType().equals("3")) {
                                    type3Adverts.add(bean);
                                } else if (advert.getType().equals("4")) {
                                    type4Adverts.add(bean);
                                }
                            }

                            // The first three type "3" adverts fill text2–4 and pic2–4, and the
                            // first type "2" advert fills pic1; fewer entries throw at the first
                            // missing index, the catch below logs it, and the later views keep
                            // their old content.
                            bottom_text2.setText(type3Adverts.get(0).getAdvertName());
                            bottom_text3.setText(type3Adverts.get(1).getAdvertName());
                            bottom_text4.setText(type3Adverts.get(2).getAdvertName());
                            // 图片
                            bottom_pic1.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().displayImage(
                                    type2Adverts.get(0).getAdvertAddr(),
                                    bottom_pic1);
                            bottom_pic2.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().displayImage(
                                    type3Adverts.get(0).getAdvertAddr(),
                                    bottom_pic2);
                            bottom_pic3.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().displayImage(
                                    type3Adverts.get(1).getAdvertAddr(),
                                    bottom_pic3);
                            bottom_pic4.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().displayImage(
                                    type3Adverts.get(2).getAdvertAddr(),
                                    bottom_pic4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case 3:
                    signReply = (String) msg.obj;
                    Gson gson2 = new Gson();
                    signBean = gson2.fromJson(signReply, SignBean.class);

                    // Success shows SiginToast; the error message "会员已签到" shows a toast, and any
                    // other error shows nothing.
                    if (signBean.getResult().equals("success")) {
                        SiginToast.show();
                    } else {
                        if (signBean.getErrorMsg().equals("会员已签到")) {
                            Toast.makeText(getActivity(), "今日已签到",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Mirrors loadBanners with body type "2" and cache key "pic2", but a failed request shows no
     * toast.
     */
    private void loadBottomAdverts() {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        StringEntity stringEntity;
        try {
            // 设置ＪＳＯＮ数据
            json.put("type", "2");
            // 生成ＪＳＯＮ格式的数据
            stringEntity = new StringEntity(json.toString());
            // 装入请求参数中
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(MyCookieStore.cookieStore); // 设置cookie
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.HOME_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String bottomReply = info.result;
                        System.out.println("首页底部页面数据 " + bottomReply);

                        // 保存下载好的数据
                        SharedPreferencesUtils.putString(getActivity(), "pic2", bottomReply);
                        postBottomAdverts(bottomReply);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Replays the cached bottom adverts as message 2 only if a copy exists.
                        if (SharedPreferencesUtils.getString(getActivity(), "pic2"
                        ) != null) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = SharedPreferencesUtils.getString(
                                    getActivity(), "pic2");
                            handler.sendMessage(message);

                        }
                    }

                });
    }

    /**
     * Wraps the bottom-advert reply in a what=2 message for handleMessage.
     */
    private void postBottomAdverts(String bottomReply) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = bottomReply;
        handler.sendMessage(message);
    }

    /**
     * 按钮的点击事件
     */

    @Override
    public void onClick(View v) {
        // Rob, send and sign-in clicks open the login activity while MyCookieStore.cookieStore is
        // null; bottom_pic1 is registered but has no case here, so its clicks fall through.
        switch (v.getId()) {
            case R.id.ll_rob_red:
                if (MyCookieStore.cookieStore == null) {
                    MainActivity.getContext().startActivity(new Intent(getActivity(), Login_regrist_Activity.class));
                } else {
                    /*切换到抢红包页面
					* */
                    group = (RadioGroup) getActivity().findViewById(R.id.rg_radiogroup);
                    // Switches the host activity's bottom tab by checking the rb_robred button in
                    // its radio group.
                    group.check(R.id.rb_robred);
                }
                break;
            case R.id.ll_send_red:
                if (MyCookieStore.cookieStore == null) {
                    MainActivity.getContext().startActivity(new Intent(getActivity(), Login_regrist_Activity.class));
                } else {
                    //判断跳转到具体页面
                    if (type.equals("0")) {
                        Intent intent = new Intent(getActivity(), SendPersonActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else if (type.equals("1")) {
                        Intent intent = new Intent(getActivity(), SendActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_shop_red:
                /*
				* 正在装修中
				* */
                Toast.makeText(getActivity(), "正在装修中，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_sign_in:
                if (MyCookieStore.cookieStore == null) {
                    MainActivity.getContext().startActivity(new Intent(getActivity(), Login_regrist_Activity.class));
                } else {
                    signIn();
                }
                break;
            case R.id.bottom_pic2:
                // Each size guard matches the index read below, e.g. bottom_pic4 needs at least 3
                // type "3" adverts before get(2).
                if (type3Adverts == null || type3Adverts.size() < 1) {
                    break;
                }
                Intent intent1 = new Intent(MainActivity.getContext(), AdvertPageTwo.class);
                intent1.putExtra("href1", type3Adverts.get(0).getHrefAddr());
                startActivity(intent1);
                break;
            case R.id.bottom_pic3:
                if (type3Adverts == null || type3Adverts.size() < 2) {
                    break;
                }
                Intent intent2 = new Intent(MainActivity.getContext(), AdvertPageThrid.class);
                intent2.putExtra("href2", type3Adverts.get(1).getHrefAddr());
                startActivity(intent2);
                break;
            case R.id.bottom_pic4:
                if (type3Adverts == null || type3Adverts.size() < 3) {
                    break;
                }
                Intent intent3 = new Intent(MainActivity.getContext(), AdvertPageFour.class);
                intent3.putExtra("href3", type3Adverts.get(2).getHrefAddr());
                startActivity(intent3);
                break;
        }
    }

    /**
     * Posts a sign-in request with sourceTitle "5" and platformSource "1" under the session
     * cookies, and passes the reply to handler case 3.
     */
    private void signIn() {
        HttpUtils httputils = new HttpUtils();
        httputils.configCookieStore(MyCookieStore.cookieStore); // 设置cookie
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        StringEntity stringEntity;
        try {
            // 设置ＪＳＯＮ数据
            json.put("sourceTitle", "5");
            json.put("platformSource", "1");
            // 生成ＪＳＯＮ格式的数据
            stringEntity = new StringEntity(json.toString());
            // 装入请求参数中
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        httputils.send(HttpRequest.HttpMethod.POST, UrlUtils.MEMBERSIGNIN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String signReply = arg0.result;
                        System.out.println("签到成功" + signReply);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = signReply;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        Toast.makeText(getActivity(), "网络请求失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /*
	 * 监听主页fragment是否可见，不可见时停止自动轮播
	 * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility only sets isRunning, which stops the carousel thread once the fragment is
        // hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isRunning = true;
        } else {
            isRunning = false;

        }
    }
}
