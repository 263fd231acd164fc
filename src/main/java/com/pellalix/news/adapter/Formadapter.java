/*
 * Shows one report row per FormAanlyzeBean.Data entry: begin and end dates, envelope money, grab
 * count and two traffic sums. Each row has a time button and a place button. A click POSTs the
 * row's redEnveCode as JSON, with the static cookie store, to UrlUtils.TIMEFORM or
 * UrlUtils.PLACEFORM. On success the response string travels through the adapter's Handler, tagged
 * 2 for time or 1 for place. The handler then starts TimeForm or PlaceForm with that string as an
 * extra. A failed request only shows a toast.
 */
package com.pellalix.news.adapter;


import com.pellalix.news.utils.UrlUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.R;
import com.pellalix.news.bean.FormAanlyzeBean;
import com.pellalix.news.center.activity.PlaceForm;
import com.pellalix.news.center.activity.TimeForm;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Formadapter extends BaseAdapter{

	private Context context;
	private List<FormAanlyzeBean.Data> data ;
	public Formadapter(Context context,List<FormAanlyzeBean.Data> data) {
		this.context = context;
		this.data = data;
		
		
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (data != null) ? data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Listeners are attached only when the row is first inflated; they read the row's
		// position from the button's tag, which is set on every bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.center_form_analyze_item, null);
			
			holder.form_begin_time = (TextView) convertView.findViewById(R.id.form_begin_time);
			holder.form_end_time = (TextView) convertView.findViewById(R.id.form_end_time);
			holder.form_red_account = (TextView) convertView.findViewById(R.id.form_red_account);
			holder.form_come_weath = (TextView) convertView.findViewById(R.id.form_come_weath);
			holder.form_out_ip = (TextView) convertView.findViewById(R.id.form_out_ip);
			holder.form_rob_person = (TextView) convertView.findViewById(R.id.form_rob_person);
			holder.form__time_fenbu = (TextView) convertView.findViewById(R.id.form__time_fenbu);
			holder.form_place_fenbu = (TextView) convertView.findViewById(R.id.form_place_fenbu);
			holder.form__time_fenbu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 1,向服务器请求数据
					HttpUtils httputils = new HttpUtils();
					
					// Uses the static MyCookieStore.cookieStore, so cookies stored there go out
					// with this request.
					httputils.configCookieStore(MyCookieStore.cookieStore);
					RequestParams params = new RequestParams();		
					params.addHeader("Content-Type", "application/json;charset=utf-8");	
					JSONObject json = new JSONObject();
				try {
					// The body is {"redEnveCode": ...} for the tagged row. If building it throws,
					// the stack trace is printed and the request below is still sent without a
					// body.
					json.put("redEnveCode",data.get((Integer) v.getTag()).getRedEnveCode());
					StringEntity stringEntity = new StringEntity(json.toString());

					params.setBodyEntity(stringEntity);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
					// The time button asks for the hour counts; its result goes to case 2.
					httputils.send(HttpRequest.HttpMethod.POST,UrlUtils.TIMEFORM,params,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Failure only toasts; no message reaches the handler, so no screen
							// opens.
							Toast.makeText(context, "网络请求失败",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Log.e("单个报表==", result);
							// Message.obtain takes a message from the system pool; what tells the
							// handler which screen to open.
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = 2;
							handler.sendMessage(msg);
							
						}
					});
				}
			});
			
			// The place button asks for the city counts; its result goes to case 1.
			holder.form_place_fenbu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 1,向服务器请求数据
					HttpUtils httputils = new HttpUtils();
					
					httputils.configCookieStore(MyCookieStore.cookieStore);
					RequestParams params = new RequestParams();		
					params.addHeader("Content-Type", "application/json;charset=utf-8");	
					JSONObject json = new JSONObject();
				try {
					// Same body shape as the time request; only the target URL and the message
					// code differ.
					json.put("redEnveCode",data.get((Integer) v.getTag()).getRedEnveCode());
					StringEntity stringEntity = new StringEntity(json.toString());

					params.setBodyEntity(stringEntity);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
					httputils.send(HttpRequest.HttpMethod.POST,UrlUtils.PLACEFORM,params,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(context, "网络请求失败",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Log.e("单个报表==", result);
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = 1;
							handler.sendMessage(msg);
							
						}
					});
				}
			});
		
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.form__time_fenbu.setTag(position);
		holder.form_place_fenbu.setTag(position);
		// Text fields are filled straight from the bean's strings; nothing is formatted or
		// converted.
		if(data != null){
			holder.form_come_weath.setText(data.get(position).getIntoAdSum());
			holder.form_begin_time.setText(data.get(position).getGrabBeginDate());
			holder.form_end_time.setText(data.get(position).getGrabEndDate());
			holder.form_rob_person.setText(data.get(position).getGrapSum());
			holder.form_red_account.setText(data.get(position).getRedEnveMoney());
			holder.form_out_ip.setText(data.get(position).getIntoWapSum());
		}
		
		return convertView;
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the adapter. It dispatches on what: 1 opens PlaceForm, 2 opens TimeForm, and any other value
	 * is ignored. A null response string shows a failure toast instead.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String place = (String) msg.obj;
				if (place != null) {
					
					Toast.makeText(context, "打开区域分布图", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,PlaceForm.class);
					// The raw response text is handed over unparsed under the "place" key.
					intent.putExtra("place", place);
					context.startActivity(intent);
					
				} else {
					
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				String time = (String) msg.obj;
				if (time != null) {
					
					Toast.makeText(context, "打开时间分布图", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,TimeForm.class);
					// The raw response text is handed over unparsed under the "time" key.
					intent.putExtra("time", time);
					context.startActivity(intent);
					
				} else {
					
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
   
	
	
	/**
	 * Holds the row's views; created once per inflated row and kept on the row view's tag.
	 */
	class ViewHolder{
		TextView form_begin_time;
		TextView form_end_time;
		TextView form_red_account;
		TextView form_come_weath;
		TextView form_out_ip;
		TextView form_rob_person;
		TextView form__time_fenbu;
		TextView form_place_fenbu;
	}

}
