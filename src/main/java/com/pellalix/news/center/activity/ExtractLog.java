/*
 * Shows a paged list of withdrawal records, filtered by type, status and time range. The three
 * filter values live in the static fields of MyStuta, so they outlive this activity instance and
 * are reused by every request. onCreate sets up the pull-to-refresh list and loads page 1. Each
 * filter popup writes one MyStuta field, resets pageNumber to 1 and reloads. initData posts the
 * filters as JSON and passes the raw response to handler, which parses it with Gson, merges the
 * account and red-envelope entries into showList and refreshes the adapter; pageNumber decides
 * whether rows are replaced or appended.
 */
package com.pellalix.news.center.activity;


import com.pellalix.news.utils.UrlUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.MyExtractLogAdapter;
import com.pellalix.news.adapter.StutaAdapter;
import com.pellalix.news.adapter.TimeAdapter;
import com.pellalix.news.adapter.TypesAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.ExtractLogBean;
import com.pellalix.news.bean.ExtractLogBean1;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.MyStuta;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 提现记录
 *
 */
public class ExtractLog extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    /**
     * Tapping any of these three rows opens its filter popup, and log_type_l is also the anchor
     * that all three popups drop down from.
     */
    private LinearLayout log_type_l;
    private LinearLayout log_state_l;
    private LinearLayout log_time_l;
    /**
     * Shows the total from data.account in the response; it is updated only when page 1 arrives.
     */
    private TextView account_all;

    /**
     * These labels show the text of the option last chosen in each popup.
     */
    public TextView log_type;
    public TextView log_state;
    public TextView log_time;
    /**
     * This starts as the refreshable view inside pullToRefreshListView, and each popup builder
     * later stores its newly made ListView here.
     */
    public ListView listView;

    private ListView center_list_extract;
    /**
     * Holds the popup opened most recently; item clicks dismiss it through this field.
     */
    private PopupWindow popupWindow;

    /**
     * These label lists are rebuilt each time their popup opens, and the item click handlers look
     * up the clicked label here by position.
     */
    public static List<String> listtype;
    public static List<String> liststuta;
    public static List<String> listtime;
    /**
     * Wraps showList itself, so clearing or adding to showList followed by a notify call is enough
     * to redraw the list.
     */
    private MyExtractLogAdapter adapter;
    private ExtractLogBean extractLogBean;
    private String result;

    /**
     * The page to request, counted from 1 and sent as a string. It is reset to 1 on pull-down or
     * on a filter change and increased by one on pull-up; the handler uses it to choose between
     * replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Sent unchanged with every request as "10".
     */
    private int pageSize = 10;
    public PullToRefreshListView pullToRefreshListView;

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
        // The layout must be set before any findViewById call below can find its views.
        setContentView(R.layout.center_extract_count);
        base_title.setText("提现记录");

        log_type_l = (LinearLayout) findViewById(R.id.log_type_l);
        log_state_l = (LinearLayout) findViewById(R.id.log_state_l);
        log_time_l = (LinearLayout) findViewById(R.id.log_time_l);
        account_all = (TextView) findViewById(R.id.account_all);

        log_state = (TextView) findViewById(R.id.log_state);
        log_time = (TextView) findViewById(R.id.log_time);
        log_type = (TextView) findViewById(R.id.log_type);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.center_list_extract);
        // BOTH allows a pull-down from the header and a pull-up from the footer; onRefresh tells
        // the two apart.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        // Removes the dividers between record rows.
        listView.setDivider(null);

        log_type_l.setOnClickListener(this);
        log_state_l.setOnClickListener(this);
        log_time_l.setOnClickListener(this);

        System.out.println(MyStuta.type + MyStuta.status + MyStuta.month);
        // showList is set by its field initializer, which runs before onCreate, so the adapter
        // gets the same non-null list that the handler later fills.
        adapter = new MyExtractLogAdapter(this, showList);
        listView.setAdapter(adapter);
        // The first load uses whatever filters are currently stored in MyStuta, which can still
        // hold choices made during an earlier visit because they are static.
        initData(MyStuta.type, MyStuta.status, MyStuta.month);

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
                {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        // Only a refresh that is actually in progress triggers a load; any other
                        // callback just stops the indicator.
                        if (refreshView.isRefreshing())
                        {
                            // Pull-down reloads from page 1 and replaces the rows; pull-up asks
                            // for the next page and appends it.
                            if (pullToRefreshListView
                                    .isHeaderShown())
                            {
                                pageNumber = 1;
                                adapter.notifyDataSetInvalidated();
                                initData(MyStuta.type, MyStuta.status,
                                        MyStuta.month);
                            } else if (pullToRefreshListView
                                    .isFooterShown())
                            {
                                // The counter moves forward before the request, so when the
                                // response arrives the handler sees a page above 1 and appends.
                                pageNumber++;
                                initData(MyStuta.type, MyStuta.status,
                                        MyStuta.month);
                            }
                        } else
                        {
                            pullToRefreshListView
                                    .onRefreshComplete();
                        }
                    }
                });

    }

    /**
     * Sends one page request with the current filters. The body looks like
     * {"type":"all","status":"0","month":"0","pageNumber":"2","pageSize":"10"}, with the page
     * values sent as strings. The response is handed to handler and is not parsed here.
     */
    private void initData(String type, String status, String month)
    {

        HttpUtils httputils = new HttpUtils();
        // The shared cookie store carries the login session into this request.
        httputils.configCookieStore(MyCookieStore.cookieStore);

        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        try
        {
            json.put("type", type);
            json.put("status", status);
            json.put("month", month);
            json.put("pageNumber", pageNumber + "");
            json.put("pageSize", pageSize + "");
            StringEntity stringEntity = new StringEntity(json.toString());

            params.setBodyEntity(stringEntity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        httputils.send(
                HttpRequest.HttpMethod.POST,
                UrlUtils.MEMBERWITHDRAWINFO,
                params, new RequestCallBack<String>()
                {

                    @Override
                    public void onFailure(HttpException arg0, String arg1)
                    {
                        // A failed request only stops the refresh indicator, and the rows already
                        // shown stay as they are.
                        pullToRefreshListView
                                .onRefreshComplete();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0)
                    {
                        String result = arg0.result;
                        System.out.println(result);
                        if (result != null)
                        {
                            try
                            {
                                // 将json数据交给handler更新列表
                                Message message = Message.obtain();
                                // 1 is the only message code that handler acts on.
                                message.what = 1;
                                message.obj = result;
                                handler.sendMessage(message);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that creates it, here the
     * main thread, so all list and view updates below run on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    String result = (String) msg.obj;
                    Log.e("====0.0====", result);
                    try
                    {
                        Gson gson = new Gson();
                        // Gson maps the whole response onto ExtractLogBean. A parse error or a
                        // missing data object throws into the catch below, which only stops the
                        // indicator.
                        extractLogBean = gson.fromJson(result,
                                ExtractLogBean.class);
                        System.out
                                .println(extractLogBean.getData());
                        // Merges the two record sources into one row type. Account entries come
                        // first with changeType "1", then red-envelope entries with "2". For
                        // example, 3 account entries and 2 red-envelope entries give 5 rows, and
                        // the first three are marked "1".
                        List<ExtractLogBean1> model = new ArrayList<ExtractLogBean1>();
                        if (result!=null)
                        {
                            List<ExtractLogBean.AccountDetails> accountDetails = extractLogBean
                                    .getData().getAccountDetails();
                            List<ExtractLogBean.RedEnveDetails> redEnveDetails = extractLogBean
                                    .getData().getRedEnveDetails();
                            for (ExtractLogBean.AccountDetails accountDetails2 : accountDetails)
                            {
                                ExtractLogBean1 bean = new ExtractLogBean1();
                                bean.setAccountMoney(accountDetails2
                                        .getAccountMoney());
                                bean.setChangeDate(accountDetails2
                                        .getChangeDate());
                                bean.setChangeStatus(accountDetails2
                                        .getChangeStatus());
                                bean.setChangeType("1");
                                model.add(bean);
                            }
                            for (ExtractLogBean.RedEnveDetails redEnveDetails2 : redEnveDetails)
                            {
                                ExtractLogBean1 redEnveBean = new ExtractLogBean1();
                                // The red-envelope amount goes into accountMoney, so the adapter
                                // can read a single field for both kinds of row.
                                redEnveBean.setAccountMoney(redEnveDetails2
                                        .getRedEnveMoney());
                                redEnveBean
                                        .setChangeDate(redEnveDetails2
                                                .getChangeDate());
                                redEnveBean.setChangeStatus(redEnveDetails2
                                        .getChangeStatus());
                                redEnveBean.setChangeType("2");
                                model.add(redEnveBean);
                            }

                            // A page-1 response replaces the old rows and the total. This covers
                            // the first load, pull-down and every filter change, since all of them
                            // reset pageNumber to 1. Later pages only append.
                            if (pageNumber == 1)
                            {
                                showList.clear();
                                account_all.setText(extractLogBean.getData().getAccount());
                            }
                            showList.addAll(model);

                            // The adapter is refreshed before the indicator stops, so the new rows
                            // are in place when the pull animation ends.
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        pullToRefreshListView.onRefreshComplete();
                    }
                }
                break;

            default:
                break;
            }

        }
    };
    /**
     * The backing list shared with adapter. It is changed in place and never reassigned, because
     * the adapter holds this same instance.
     */
    List<ExtractLogBean1> showList = new ArrayList<ExtractLogBean1>();

    // 点击按钮展示listview
    @Override
    public void onClick(View v)
    {
        // Each tap builds a new ListView and a new full-width popup. The type popup is 278 px tall
        // and the other two are 370 px.
        switch (v.getId())
        {
            case R.id.log_type_l:
                ListView listViewType = initListViewType();
                popupWindow = new PopupWindow(listViewType,
                        LayoutParams.MATCH_PARENT, 278);
                creatPopWindow();
                break;
            case R.id.log_state_l:
                ListView listViewState = initListViewState();
                popupWindow = new PopupWindow(listViewState,
                        LayoutParams.MATCH_PARENT, 370);
                creatPopWindow();
                break;
            case R.id.log_time_l:
                ListView listViewTime = initListViewTime();
                popupWindow = new PopupWindow(listViewTime,
                        LayoutParams.MATCH_PARENT, 370);
                creatPopWindow();
                break;
            default:
                break;
        }
    }

    private void creatPopWindow()
    {
        // Making the popup focusable and giving it a non-null background lets a touch outside it
        // or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // All three popups drop down from log_type_l, shifted 2 px right and 5 px up.
        popupWindow.showAsDropDown(log_type_l, 2, -5);
    }

    // 记录类型
    private ListView initListViewType()
    {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.listview_background);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Maps the chosen label to MyStuta.type: "全部" gives "all", "红包提现" gives "redbag",
                // and anything else gives "account".
                if (listtype.get(position) == "全部")
                {
                    MyStuta.type = "all";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (listtype.get(position) == "红包提现")
                {
                    MyStuta.type = "redbag";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else
                {
                    MyStuta.type = "account";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                }
                // Resets to page 1 first, so the response replaces the current rows instead of
                // adding to them.
                pageNumber = 1;
                initData(MyStuta.type, MyStuta.status, MyStuta.month);
                log_type.setText(listtype.get(position));
                popupWindow.dismiss();
            }
        });
        // The labels are filled in after the listener is set. This order works because the
        // listener reads listtype only when an item is clicked.
        String[] s = {"全部", "红包提现", "账户提现"};
        listtype = new ArrayList<String>();
        listtype.add(s[0]);
        listtype.add(s[1]);
        listtype.add(s[2]);
        TypesAdapter adapter = new TypesAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    // 记录状态
    private ListView initListViewState()
    {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.listview_background);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Maps the chosen label to MyStuta.status: "全部" gives "0", "已经完成" gives "2", "失败"
                // gives "3", and anything else, such as "正在进行", gives "1".
                if (liststuta.get(position) == "全部")
                {
                    MyStuta.status = "0";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (liststuta.get(position) == "已经完成")
                {
                    MyStuta.status = "2";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (liststuta.get(position) == "失败")
                {
                    MyStuta.status = "3";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else
                {
                    MyStuta.status = "1";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                }
                // Resets to page 1 so that the rows for the new status replace the old ones.
                pageNumber = 1;
                initData(MyStuta.type, MyStuta.status, MyStuta.month);
                log_state.setText(liststuta.get(position));
                popupWindow.dismiss();

            }
        });
        String[] s = {"全部", "已经完成", "正在进行", "失败"};
        liststuta = new ArrayList<String>();
        liststuta.add(s[0]);
        liststuta.add(s[1]);
        liststuta.add(s[2]);
        liststuta.add(s[3]);
        StutaAdapter adapter = new StutaAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    // 记录时间
    private ListView initListViewTime()
    {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.listview_background);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {

                // Maps the chosen label to MyStuta.month: "全部" gives "0", "一个月内" gives "1", "三个月内"
                // gives "3", and "一年内" gives "12". There is no else branch, so any other label
                // leaves month unchanged.
                if (listtime.get(position) == "全部")
                {
                    MyStuta.month = "0";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (listtime.get(position) == "一个月内")
                {
                    MyStuta.month = "1";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (listtime.get(position) == "三个月内")
                {
                    MyStuta.month = "3";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                } else if (listtime.get(position) == "一年内")
                {
                    MyStuta.month = "12";
                    System.out.println(MyStuta.type);
                    System.out.println(MyStuta.status);
                    System.out.println(MyStuta.month);
                }
                // Resets to page 1 so that the rows for the new time range replace the old ones.
                pageNumber = 1;
                initData(MyStuta.type, MyStuta.status, MyStuta.month);
                log_time.setText(listtime.get(position));
                popupWindow.dismiss();
            }
        });
        String[] s = {"全部", "一个月内", "三个月内", "一年内"};
        listtime = new ArrayList<String>();
        listtime.add(s[0]);
        listtime.add(s[1]);
        listtime.add(s[2]);
        listtime.add(s[3]);

        TimeAdapter adapter = new TimeAdapter();
        listView.setAdapter(adapter);

        return listView;
    }

    /**
     * Only dismisses the current popup and changes no filter. It relies on popupWindow already
     * having been created by onClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        popupWindow.dismiss();
    }
}
