/*
 * Shows a pull-to-refresh list of red-envelope entries fetched page by page from the server.
 * loadEnvelopes posts a JSON body built from pagesize and pagenumber, using the shared cookie
 * store. On success it passes the raw reply to the handler, which parses it and either replaces
 * the shared list (page 1) or appends to it. Pulling the header resets pagenumber to 1 and pulling
 * the footer requests the next page. Failed loads step the page back. Every adapter is built over
 * the same list field, so rebuilding an adapter keeps the rows already loaded.
 */
package com.pellalix.news.fragment;


import com.pellalix.news.utils.UrlUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellalix.news.R;
import com.pellalix.news.adapter.PersonAdapter;
import com.pellalix.news.bean.RobList;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发个人红包界面
 */
public class PersonFragment extends Fragment{
    private String data;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private PersonAdapter adapter;
    /**
     * Used only by formatDateTime, producing month, day, hours and minutes for the pull header's
     * last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private List<RobList> list = new ArrayList<RobList>();
    private String code;
    private static float scale = 0;
    private static int count = 0;
    private String type;
    /**
     * pagenumber is 1-based and is read both when the request body is built and when the reply is
     * merged, where 1 means replace rather than append.
     */
    private int pagesize = 20;
    private int pagenumber = 1;

    /**
     * Starts the first load before the adapter exists. The reply is handled later through the
     * handler, so the adapter assigned below is in place when handleMessage reads it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_red, container,false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        // BOTH enables the pull-down header (refresh) and the pull-up footer (load more) that the
        // listener tells apart.
        pullToRefreshListView.setMode(Mode.BOTH);
        //获取数据
        loadEnvelopes();
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new PersonAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(refreshView.isRefreshing()){
                   if(pullToRefreshListView.isHeaderShown()){
                        pagenumber = 1;
                        adapter.notifyDataSetInvalidated();
                        loadEnvelopes();
                    }else if(pullToRefreshListView.isFooterShown()){
                        adapter.notifyDataSetInvalidated();
                        // This listener is replaced by the one installed in onResume, which
                        // advances the page on a footer pull.
                        SharedPreferencesUtils.putInt(getActivity(), "pagernumber", pagenumber);
                        loadEnvelopes();
                        adapter.notifyDataSetInvalidated();
                    }
                }else{
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
        return view;
    };
    /**
     * Rebuilds the adapter over the existing list and reloads from page 1 each time the fragment
     * returns to the foreground.
     */
    public void onResume() {
        super.onResume();
        Log.e("------", "我是onResume");
        pullToRefreshListView.setMode(Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        adapter = new PersonAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        pagenumber = 1;
        loadEnvelopes();
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(refreshView.isRefreshing()){
                   if(pullToRefreshListView.isHeaderShown()){
                        // pagenumber must be reset before loadEnvelopes() because both the request body and
                        // the handler's clear-or-append check read it.
                        pagenumber = 1;
                        adapter.notifyDataSetInvalidated();
                        loadEnvelopes();
                    }else if(pullToRefreshListView.isFooterShown()){
                        // For example, going from 2 to 3 sends pageNumber "3" and appends the
                        // reply. If it fails, onFailure or the handler steps back to 2, so the
                        // next footer pull asks for page 3 again.
                        pagenumber ++;
                        loadEnvelopes();
                    }else{
                        // A pull that is neither header nor footer just ends the refreshing state.
                        pullToRefreshListView.onRefreshComplete();
                    }
                }
            }
        });
    };
    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already run by the time onStart runs, so the adapter is set here.
        pagenumber = 1;
        adapter.notifyDataSetInvalidated();
        loadEnvelopes(); 
    }
    /**
     * Labels the pull header with the current time formatted by formatDateTime.
     */
    public void setLastUpdateTime() {  
        String text = formatDateTime(System.currentTimeMillis());  
        pullToRefreshListView.setLastUpdatedLabel(text);  
    }

    public String formatDateTime(long time) {  
        // A time of 0 is treated as having no time and yields an empty label.
        if (0 == time) {  
            return "";  
        }
        return mDateFormat.format(new Date(time));
    } 
    
    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1 carries the reply
     * body as a String and is the only case handled.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                data = (String) msg.obj;
                if (data != null) {
                    Log.e("发个人红包列表==", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String result = jsonObject.getString("result");
                        // Any result other than "success" leaves the list and the adapter
                        // untouched, ends the pull and steps a load-more's page back.
                        if (result.equals("success")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray arrys = jsonObject1.getJSONArray("sendRedEnveList");
                            List<RobList> model = new ArrayList<RobList>();
                            // Each array entry becomes one RobList. getString throws JSONException
                            // if any key is missing, and the catch below then discards the whole
                            // page.
                            for (int i = 0; i < arrys.length(); i++) {
                                JSONObject object2 = arrys.getJSONObject(i);
                                RobList rob = new RobList();
                                String name = object2.getString("nickName");
                                String time = object2.getString("createDate");
                                String money = object2.getString("redEnveMoney");
                                String left = object2.getString("remainRedEnveSum");
                                String total = object2.getString("redEnveNum");
                                String userPhoto = object2.getString("userPhoto");
                                String grabFlg = object2.getString("redEnveMark");
                                String redEnveMode = object2.getString("redEnveMode");
                                // The code field is overwritten per entry, so after the loop it
                                // holds the last entry's code.
                                code = object2.getString("redEnveCode");
                                rob.setMoney(money);
                                rob.setName(name);
                                rob.setLeft(left);
                                rob.setTotal(total);
                                rob.setTime(time);
                                rob.setImgUrl(userPhoto);
                                rob.setRedEnveCode(code);
                                rob.setGrabFlg(grabFlg);
                                rob.setRedEnveMode(redEnveMode);
                                model.add(rob);
                            }
                            // Page 1 replaces the rows; later pages append. With a page size of
                            // 20, after pages 1 and 2 the list holds up to 40 rows.
                            if(pagenumber == 1){
                                list.clear();
                            }
                            list.addAll(model);
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            if (pagenumber > 1) pagenumber--;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        pullToRefreshListView.onRefreshComplete();
                        // A parse failure is treated like a failed load: the pull ends and a
                        // load-more's page is given back.
                        if (pagenumber > 1) pagenumber--;
                    }
                }
                break;
            }

        };
    };
    /**
     * Builds a fresh HttpUtils per call and sends an asynchronous POST. Results come back through
     * the callback, never as a return value.
     */
    public void loadEnvelopes() {

        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 keeps the client cache from serving an earlier reply, so each pull
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        String url = UrlUtils.ROBPERSONURL;
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json;charset=utf-8");
        // The shared static cookie store carries the session cookies into this request.
        httpUtils.configCookieStore(MyCookieStore.cookieStore);
        JSONObject json = new JSONObject();
        try {
            // All values are sent as JSON strings. type is fixed to "0", and the page numbers are
            // converted with + "".
            json.put("type", "0");
            json.put("pageSize", pagesize + "");
            json.put("pageNumber", pagenumber + "");
            //获取系统当前时间
            Date date = new Date();
            // Stamps the request with the local time as "yyyy-MM-dd HH:mm:ss".
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = df.format(date);
            json.put("time", time);
            StringEntity entity = new StringEntity(json.toString());
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // The page is stepped back before the detach check, so the counter is
                        // restored even when the tab has been left.
                        if (pagenumber > 1) pagenumber--;
                        if (getActivity() == null) return; // the tab was left before the reply
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        pullToRefreshListView.onRefreshComplete();  
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is forwarded to the handler rather than parsed here, so the
                        // list and adapter change only inside handleMessage.
                        data = responseInfo.result;
                        if (data != null) {
                           Message message = handler.obtainMessage();
                           message.what = 1;
                           message.obj = data;
                           handler.sendMessage(message);
                        } else {
                            // A null body shows a toast and is not forwarded to the handler, so
                            // the list stays as it was.
                            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
