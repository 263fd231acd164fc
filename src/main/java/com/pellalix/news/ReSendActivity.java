/*
 * Lets the user resubmit an existing red envelope, passed in as the "bean" extra, with a new send
 * day and hour, message, ad link and optionally new images. onCreate seeds 24 hour slots and
 * starts getTime, whose reply reaches the main-thread handler as message 1 and replaces the slot
 * list. initView fills the form from the envelope, and the six day buttons are labelled today plus
 * the next five days. Tapping a day or an hour rebuilds sendtime, and tapping an image opens a
 * camera/gallery popup whose result comes back through onActivityResult. Send validates the form,
 * then posts a multipart request on a worker thread and reports back to the handler as message 2
 * or 4.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.adapter.GridAdapter;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.SendRedBean;
import com.pellalix.news.bean.TabItemTitlesBean;
import com.pellalix.news.utils.BitmapBigUtil;
import com.pellalix.news.utils.TextUtil;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the send button and the two image views route to onClick,
 * and the hour grid cells route to onItemClick.
 */
@SuppressLint("SimpleDateFormat")
public class ReSendActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private TextView title, normal, single, left, num;
	private ImageView img, companyImg, adImg;
	private EditText ms, wap;

	/**
	 * Each file name is used twice: as the camera output file in external storage, and as the copy
	 * in getCacheDir() that gets uploaded.
	 */
	private static final String IMAGE_FILE_NAME = "companyImage.png";
	private static final String IMAGE_FILE_NAME2 = "adImage.png";
	private ProgressDialog progressDialog = null;
	// 请求码
	private static final int REQUESTCODE_PICK = 0;
	/**
	 * Codes 0, 1 and 2 serve the company image (gallery, camera, crop). Codes 3 and 4 serve the
	 * full-screen ad image, which skips the crop step. onActivityResult dispatches on these
	 * values, so they must stay distinct.
	 */
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	private static final int REQUESTCODE_PICK2 = 3;
	private static final int REQUESTCODE_TAKE2 = 4;
	
	/**
	 * A non-null value marks that the user chose a new image in this session, and send only
	 * uploads that image then. urlpath is set after a crop completes; urlpath2 is set after a
	 * gallery pick or camera shot for the ad image.
	 */
	private String urlpath, urlpath2;
	private RadioGroup radiogroup;

	private LinearLayout collapse_value;
	private RelativeLayout expand_value;
	/**
	 * Static and shared: getCurrentDay resets it to now, then onCreate advances it one day at a
	 * time to label the five later day buttons.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * Gives the MM-dd day labels that are later joined with year to form sendtime.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("MM-dd");
	private Button send;
	private float totalMoney;
	private int number;
	private MyGridView gridview;
	private String time, msg;
	/**
	 * Tracks whether expand_value is showing; the collapse_value click handler toggles it.
	 */
	private boolean expanded = false;
	/**
	 * Hour labels shown by the grid. The handler clears and refills this same list, then calls
	 * notifyDataSetChanged.
	 */
	private List<String> mTimes = new ArrayList<String>();
	private String[] Times = new String[] { "1:00", "2:00", "3:00", "4:00",
			"5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00",
			"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
			"19:00", "20:00", "21:00", "22:00", "23:00", "24:00"
	};
	/**
	 * Built as year + "-" + day label + " " + time + ":00", so an hour of "14" gives
	 * "<year>-<MM-dd> 14:00". Rebuilt on every day or hour selection, and read by the upload
	 * thread.
	 */
	private String sendtime;
	private String data;
	private String yearAndMonth;
	private List<String> mData = new ArrayList<String>();
	/**
	 * Today's MM-dd label, set by getCurrentDay and shown on the first day button.
	 */
	private static String currenttime;
	private static String year;
	/**
	 * Crop output location. It is set in startPhotoZoom and read back when the REQUESTCODE_CUTTING
	 * result arrives.
	 */
	private Uri uritempFile;
	private GridAdapter adapter;

	private File adImageFile;
	/**
	 * The envelope being resubmitted. It is read in initView for the form and again on the upload
	 * thread for its code and id.
	 */
	private SendRedBean.SendRendEnveList envelope;
	/**
	 * Declared as a field, so it is created with the activity on the main thread and messages are
	 * handled there. What 1 carries the hour-slot JSON, 2 carries the resubmit reply, and 4 means
	 * the request failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					data = (String) msg.obj;
					Log.e("时间  data2== ", data);
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					// Only a "success" result replaces the slots; otherwise the 24 default slots
					// seeded in onCreate stay in the grid.
					if (result.equals("success")) {
						Gson gson = new Gson();
						TabItemTitlesBean tabItemTitlesBean = gson.fromJson(
								data, TabItemTitlesBean.class);
						List<?> list = tabItemTitlesBean.getData();
						mTimes.clear();
						// Each data element is cast to String and passed through TextUtil.addNum,
						// the same treatment onCreate gives its seed values.
						for (Object object : list) {
							mTimes.add(TextUtil.addNum((String) object));
						}
						Log.e("当前时间数据==", mData.toString());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:// 发送数据返回值
				System.out.println(envelope);
				String data = (String) msg.obj;
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					String res = obj.getString("result");
					System.out.println(res);
					// On success the dialog is dismissed and the activity finishes. On "fail" the
					// server's errorMsg is shown and the user stays on the form to retry.
					if (res.equals("success")) {
						Toast.makeText(ReSendActivity.this, "发红包成功",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						finish();
					} else if (res.equals("fail")) {
						String error = obj.getString("errorMsg");
						progressDialog.dismiss();
						Toast.makeText(ReSendActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ReSendActivity.this, "网络请求失败",
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				break;
			// Sent by the upload thread for a non-200 status, a null body, or any exception, so
			// the progress dialog never stays open after those.
			case 4:
				Toast.makeText(ReSendActivity.this, "网络请求失败",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};
	private TextView singleM;
	private RadioButton oneRb, twoRb, threeRb, fourRb, fiveRb, sixRb;
	private String redMode;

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
		setContentView(R.layout.activity_send1);
		// Seeds one slot per hour, 0 to 23, so the grid has content before the server list arrives
		// or if getTime fails.
		for (int i = 0; i < 24; i++) {
			mTimes.add(TextUtil.addNum(i + ""));
		}
		collapse_value = (LinearLayout) findViewById(R.id.collapse_value);
		expand_value = (RelativeLayout) findViewById(R.id.expand_value);
		collapse_value.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否展开
				if (expanded) {
					// 关闭
					expand_value.setVisibility(View.GONE);
				} else {
					// 展开
					expand_value.setVisibility(View.VISIBLE);
				}
				expanded = !expanded;
			}
		});

		title = (TextView) findViewById(R.id.base_title);
		title.setText("发红包");
		// The request is asynchronous. Its reply is delivered through the main-thread handler,
		// which cannot run until onCreate returns, so the adapter assigned below exists by then.
		getTime();
		// Must run before the day labels are set and before the image listeners are attached,
		// because it looks up the radio buttons and image views.
		initView();
		send = (Button) findViewById(R.id.send);
		// getCurrentDay resets the shared calendar to now, so it must come before the five
		// calendar.add calls below. getCurrentYear sets the year prefix used in sendtime.
		getCurrentDay();
		getCurrentYear();
		oneRb.setText(currenttime);
		// Each add moves the shared calendar forward one day, so buttons two to six show the five
		// days after today.
		calendar.add(Calendar.DATE, 1);
		Date next = calendar.getTime();
		twoRb.setText(format.format(next));
		calendar.add(Calendar.DATE, 1);
		Date two = calendar.getTime();
		threeRb.setText(format.format(two));
		calendar.add(Calendar.DATE, 1);
		Date three = calendar.getTime();
		fourRb.setText(format.format(three));
		calendar.add(Calendar.DATE, 1);
		Date four = calendar.getTime();
		fiveRb.setText(format.format(four));
		calendar.add(Calendar.DATE, 1);
		Date five = calendar.getTime();
		sixRb.setText(format.format(five));

		gridview = (MyGridView) findViewById(R.id.gridview);
		adapter = new GridAdapter(ReSendActivity.this, mTimes);
		gridview.setAdapter(adapter);
		Log.e("时间适配器", "时间适配器");
		gridview.setSelector(R.drawable.gridview_shape);
		gridview.setOnItemClickListener(this);
		rg_select();
		send.setOnClickListener(this);
		companyImg.setOnClickListener(this);
		// Drawing caches are enabled so the upload thread can read back, through getDrawingCache,
		// a bitmap of what each image view currently displays.
		companyImg.setDrawingCacheEnabled(true);
		adImg.setOnClickListener(this);
		adImg.setDrawingCacheEnabled(true);
	}

	/**
	 * 选择发红包日期，高亮选中项并拼接发送时间
	 */
	private void rg_select() {
		// Each branch resets all six labels to black before marking the chosen one red, so exactly
		// one day is highlighted. Each branch also rebuilds sendtime from that label and the
		// current time, so choosing a day after an hour keeps both.
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.one:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					oneRb.setTextColor(Color.RED);
					getCurrentYear();
					// Only the first branch refreshes year before building sendtime; the others
					// use the value set in onCreate.
					sendtime = year + "-" + oneRb.getText() + " " + time + ":00";
					Log.e("sendtime", sendtime);
					break;
				case R.id.two:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.RED);
					sendtime = year + "-" + twoRb.getText() + " " + time + ":00";
					Log.e("sendtime2", sendtime);
					break;
				case R.id.three:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.RED);
					sendtime = year + "-" + threeRb.getText() + " " + time + ":00";
					Log.e("sendtime3", sendtime);
					break;
				case R.id.four:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.RED);
					sendtime = year + "-" + fourRb.getText() + " " + time + ":00";
					Log.e("sendtime4", sendtime);
					break;
				case R.id.five:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.RED); 
					sendtime = year + "-" + fiveRb.getText() + " " + time + ":00";
					Log.e("sendtime5", sendtime);
					break;
				case R.id.six:
					oneRb.setTextColor(Color.BLACK);
					twoRb.setTextColor(Color.BLACK);
					threeRb.setTextColor(Color.BLACK);
					fourRb.setTextColor(Color.BLACK);
					fiveRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.BLACK);
					sixRb.setTextColor(Color.RED);
					sendtime = year + "-" + sixRb.getText() + " " + time + ":00";
					Log.e("sendtime6", sendtime);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		
		// The activity needs the "bean" extra. Without it envelope is null and the next line
		// throws.
		envelope = (SendRedBean.SendRendEnveList) getIntent()
				.getSerializableExtra("bean");
		String date = envelope.getCreateDate();
		Log.e("date == ", date);
		single = (TextView) findViewById(R.id.single);
		singleM = (TextView) findViewById(R.id.singleprice); // 单个金额
		normal = (TextView) findViewById(R.id.normal);
		left = (TextView) findViewById(R.id.leftprice);
		// The remaining amount is shown here. Send later parses it back with Float.parseFloat, so
		// it must be numeric text.
		left.setText(envelope.getRedEnveMoney());// 剩余金额
		num = (TextView) findViewById(R.id.num); // 剩余份数
		num.setText(envelope.getRedEnveNum());

		ms = (EditText) findViewById(R.id.msg);// 留言

		companyImg = (ImageView) findViewById(R.id.companyImg);
		// An empty string means there is no existing image. The getter must not return null,
		// because equals is called on the result.
		if (!envelope.getGrabRedEnveAd().equals("")) {
			Picasso.with(this).load(envelope.getGrabRedEnveAd())
					.into(companyImg);
		}

		adImg = (ImageView) findViewById(R.id.fulladImg);
		if (!envelope.getBusiAdPage().equals("")) {
			Picasso.with(this).load(envelope.getBusiAdPage())
					.into(adImg);
		}
		// Mode "1" shows the total amount. Any other mode shows a per-share price from
		// BigDecimal.divide with no scale, which only accepts exact quotients: money "10" and num
		// "4" show 2.5, but 10 and 3 throw ArithmeticException.
		if (envelope.getRedEnveMode().equals("1")) {
			singleM.setText(envelope.getRedEnveMoney());
			normal.setText("当前是手气红包");
			single.setText("总金额");
		} else {
			// 计算每份单价
			singleM.setText(""
					+ (new BigDecimal(envelope.getRedEnveMoney())
							.divide(new BigDecimal(envelope.getRedEnveNum()))));
			normal.setText("当前是普通红包");
			single.setText("单个金额");
		}
		ms.setText(envelope.getRedEnveLeaveword());
		wap = (EditText) findViewById(R.id.wap);
		wap.setText(envelope.getUserWap());

		// The day buttons are looked up here, and onCreate relies on initView having run before it
		// labels them.
		radiogroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
		oneRb = (RadioButton) findViewById(R.id.one);
		twoRb = (RadioButton) findViewById(R.id.two);
		threeRb = (RadioButton) findViewById(R.id.three);
		fourRb = (RadioButton) findViewById(R.id.four);
		fiveRb = (RadioButton) findViewById(R.id.five);
		sixRb = (RadioButton) findViewById(R.id.six);
	}
 
	/**
	 * For send, the checks run in this order: an hour chosen, an ad link entered, a later hour
	 * when today is chosen, and a day checked. Only after all pass are the dialog and upload
	 * started.
	 */
	@Override
	public void onClick(View v) {
		String wapurl = null;
		switch (v.getId()) {
		case R.id.send:

			// 留言
			if (ms.getText().length() > 0) {
				msg = ms.getText().toString();
			} else {
				msg = "";
			}
			// 广告地址
			if (wap.getText().length() > 0) {
				wapurl = wap.getText().toString();
				System.out.println(wapurl);
			} else {
				wapurl = null;
			}
			totalMoney = Float.parseFloat(left.getText().toString());	
			// The current hour, 0 to 23, used to reject past hours for today.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);			
			if (time == null) {
				Toast.makeText(ReSendActivity.this, "请选择发红包时间",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (wapurl == null) {
				Toast.makeText(ReSendActivity.this, "请输入广告地址",
						Toast.LENGTH_SHORT).show();
				break;
			}else if (oneRb.isChecked()
					&& Integer.parseInt(time) <= hour) {
				Toast.makeText(ReSendActivity.this, "不能选择过早的时间",
						Toast.LENGTH_SHORT).show();
				break;
			}
			else if (!oneRb.isChecked() && !twoRb.isChecked()
					&& !threeRb.isChecked() && !fourRb.isChecked()
					&& !fiveRb.isChecked() && !sixRb.isChecked()) {
				Toast.makeText(ReSendActivity.this, "请选择发红包日期",
						Toast.LENGTH_SHORT).show();
				break;
			} 
			// A modal dialog that stays up until the handler dismisses it on message 2 or 4.
			progressDialog = ProgressDialog.show(ReSendActivity.this, "", "",
					true);
			progressDialog.setContentView(R.layout.loading);
			// A final copy, so the anonymous Runnable can capture the local value.
			final String wapUrlFinal = wapurl;
					// Network I/O runs off the main thread. The thread touches the UI only through
					// handler messages, apart from reading the image views' drawing caches.
					new Thread(new Runnable() {
	
						@Override
						public void run() {
	
							try {
								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost(
										UrlUtils.RESENDURL);
								HttpContext localContext = new BasicHttpContext();
								// Attaches the shared MyCookieStore.cookieStore, so the request
								// sends whatever cookies that store holds.
								localContext.setAttribute(
										ClientContext.COOKIE_STORE, MyCookieStore.cookieStore);
								// 添加传递参数
								MultipartEntity mpEntity = new MultipartEntity();
								// The server receives redEnveCode and id to identify the envelope,
								// then the new date, message, any new images and userWap.
								mpEntity.addPart(
										"redEnveCode",
										new StringBody(envelope
												.getRedEnveCode()));
	
								Log.e("驳回编码", envelope.getRedEnveCode());
	
								mpEntity.addPart("id", new StringBody(envelope.getId()));
								Log.e("驳回ID", envelope.getId());
								mpEntity.addPart("sendRedEnveDate",
										new StringBody(sendtime));
								Log.e("驳回时间", sendtime);
	
								mpEntity.addPart("redEnveLeaveword", new StringBody(
										msg));
								
								Log.e("驳回留言", msg);
	
								// The uploaded file is a PNG re-render of what companyImg
								// displays, written to the cache dir. It is not the cropped file
								// at uritempFile.
								if (urlpath != null) {
									Bitmap bitmap = companyImg.getDrawingCache(); 
									saveBitmap(IMAGE_FILE_NAME, bitmap);
									File f = new File(getCacheDir(), IMAGE_FILE_NAME);

									FileBody file = new FileBody(f);

									mpEntity.addPart("grabRedEnveAdFile",file);
									Log.e("驳回广告", file.getFilename());
								}
	
								// saveBitmap writes to the same cache path where onActivityResult
								// stored the compressed JPEG, replacing it with a PNG of adImg's
								// drawing cache.
								if (urlpath2 != null) {									
									Bitmap bitmap = adImg.getDrawingCache(); 
									saveBitmap(IMAGE_FILE_NAME2, bitmap);
									File f = new File(getCacheDir(), IMAGE_FILE_NAME2);
									FileBody file = new FileBody(f);
									mpEntity.addPart("busiAdPageFile", file);
									Log.e("驳回全屏", file.getFilename());
								}
								
								mpEntity.addPart("userWap",new StringBody(wapUrlFinal));
								Log.e("驳回链接", wapUrlFinal);
								
								httppost.setEntity(mpEntity);
								HttpResponse response = httpclient.execute(
										httppost, localContext);
								System.out.println(response.getStatusLine());
								Message msg = Message.obtain();
								// 失败提示交给主线程的 handler 显示
								if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									String data = EntityUtils.toString(response
											.getEntity());
									Log.e("驳回的数据", data);
	
									if (data != null) {
										msg.what = 2;
										msg.obj = data;
										handler.sendMessage(msg);
									} else {
										msg.what = 4;
										handler.sendMessage(msg);
									}
								} else {
									msg.what = 4;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4);
							}
						}
					}).start();
			break;

		// Each image opens its own popup, so its result comes back under that image's request
		// codes.
		case R.id.companyImg:
			showPopwindow();
			break;

		case R.id.fulladImg:
			showPopwindow2();
			break;
		default:
			break;
		}

	}

	/**
	 * 弹出菜单关联数据处理方法
	 */
	public void showPopwindow() {
		// Builds a bottom-anchored popup for the company image. The first button starts the
		// camera, writing to IMAGE_FILE_NAME in external storage. The second button opens the
		// gallery. The results return as REQUESTCODE_TAKE or REQUESTCODE_PICK.
		LayoutInflater inflater = (LayoutInflater)
		 			getSystemService(LAYOUT_INFLATER_SERVICE);
		 View view = inflater.inflate(R.layout.popwindowlayout, null);
		 PopupWindow popWindow = new PopupWindow(view,LayoutParams.FILL_PARENT,
		 LayoutParams.WRAP_CONTENT);
		 popWindow.setFocusable(true);
		 ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		 popWindow.setBackgroundDrawable(dw);
		 popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		 popWindow.showAtLocation((View) findViewById(R.id.companyImg),
		 Gravity.BOTTOM, 0, 0);
		Button first = (Button) view.findViewById(R.id.first);
		Button second = (Button) view.findViewById(R.id.second);
		first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// EXTRA_OUTPUT makes the camera write the full photo to this file. The
				// REQUESTCODE_TAKE branch then reads it back from the same path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				startActivityForResult(intent, REQUESTCODE_TAKE);
			}
		});

		second.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		popWindow.setOnDismissListener(new OnDismissListener() { // 弹出窗销毁的监听
											@Override
											public void onDismiss() {
												System.out.println("popWindow消失");

											}
										});
	}

	/**
	 * 弹出菜单关联数据处理方法
	 */
	public void showPopwindow2() {
		// Mirrors showPopwindow for the full-screen ad image, using IMAGE_FILE_NAME2 and the
		// REQUESTCODE_TAKE2 / REQUESTCODE_PICK2 codes.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindowlayout, null);
		PopupWindow popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		popWindow.setBackgroundDrawable(dw);
		popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popWindow.showAtLocation((View) findViewById(R.id.fulladImg), Gravity.BOTTOM,
				0, 0);
		Button first = (Button) view.findViewById(R.id.first);
		Button second = (Button) view.findViewById(R.id.second);
		first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), IMAGE_FILE_NAME2)));
				startActivityForResult(intent, REQUESTCODE_TAKE2);
			}
		});

		second.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, REQUESTCODE_PICK2);
			}
		});
		popWindow.setOnDismissListener(new OnDismissListener() { // 弹出窗销毁的监听
					@Override
					public void onDismiss() {
						System.out.println("popWindow消失");
					}
				});
	}

	/**
	 * Company image results go through startPhotoZoom and come back as REQUESTCODE_CUTTING. Ad
	 * image results are compressed straight into the cache file and shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			// data is null or resultCode is not OK when the user backs out of the gallery, and
			// then nothing changes.
			if (data != null && resultCode == RESULT_OK) {
				try {
					startPhotoZoom(data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// This is the same path the camera was told to write to in showPopwindow.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			if (hasSdcard()) {
				if (resultCode == RESULT_OK) {
					try {
						startPhotoZoom(Uri.fromFile(temp));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Only a successful crop replaces companyImg and sets urlpath, which is what makes send
		// upload a new company image.
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			if (resultCode != RESULT_OK) {
				break; // 取消裁剪，保留之前的图片
			}
			try {
				// Reads the cropped image that the crop activity wrote to uritempFile.
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uritempFile));
				companyImg.setImageBitmap(bitmap);
				urlpath = uritempFile.getPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			break;
		// Resolves the picked content URI to a file path through the MediaStore DATA column. That
		// path is what BitmapBigUtil.compressBitmap receives.
		case REQUESTCODE_PICK2: // 全屏广告
			if (data != null && resultCode == RESULT_OK) {
				try {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					urlpath2 = cursor.getString(columnIndex);

					cursor.close();
					Bitmap bitmap = BitmapBigUtil.compressBitmap(urlpath2);
					Bitmap bm = BitmapBigUtil.compressBmpFromBmp(bitmap);
					// The compressed ad image lands in the cache dir under IMAGE_FILE_NAME2, the
					// same name the upload step later writes.
					adImageFile = new File(getCacheDir(), IMAGE_FILE_NAME2);

					compressBmpToFile(bm, adImageFile);
					FileInputStream fis = new FileInputStream(adImageFile);
					int fileLen = fis.available();
					Log.e("文件之后", fileLen + "");
					Log.e("图片之后", bm.getRowBytes() * bm.getHeight() / 1024
							+ "");
					adImg.setImageBitmap(bm);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

			/* 全屏广告 */
		case REQUESTCODE_TAKE2: // 调用相机拍照
			File temp2 = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME2);
			if (hasSdcard()) {
				if (resultCode == RESULT_OK) {
					try {
						Uri uri = Uri.fromFile(temp2);
						// urlpath2 is set before decoding, so send will upload an ad image even if
						// the decoding below throws.
						urlpath2 = uri.getPath();
						Log.e("picturePath2=", urlpath2);
						Bitmap bitmap = BitmapBigUtil.compressBitmap(urlpath2);
						Bitmap bm = BitmapBigUtil.compressBmpFromBmp(bitmap);
						adImageFile = new File(getCacheDir(), IMAGE_FILE_NAME2);
						compressBmpToFile(bm, adImageFile);
						FileInputStream fis = new FileInputStream(adImageFile);
						int fileLen = fis.available();
						Log.e("文件之后", fileLen + "");
						Log.e("图片之后", bm.getRowBytes() * bm.getHeight() / 1024
								+ "");
						adImg.setImageBitmap(bm);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
		// Passes the result on to the base class after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		// True only when external storage is MEDIA_MOUNTED, which both camera branches need in
		// order to read the photo file.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前年份
	 */
	public static void getCurrentYear() {
		// Uses its own "yyyy" formatter, so it does not touch the shared calendar or the MM-dd
		// format.
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		Date d1 = new Date(time);
		year = format.format(d1);
	}

	/**
	 * 获取当前月日时间
	 */
	public static void getCurrentDay() {
		// Resets the shared calendar to this moment as well as producing today's label. onCreate
		// depends on this before it steps the calendar forward.
		long time = System.currentTimeMillis();
		Date d1 = new Date(time);
		calendar.setTime(d1);
		currenttime = format.format(d1);
		Log.e("msg2", currenttime);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped cell's position in mTimes. The text before the first ':' becomes
		// time, so an entry "14:00" yields "14"; an entry without ':' makes substring throw.
		time = mTimes.get(arg2);
		time = time.substring(0, time.indexOf(":"));
		// 使用已选中的日期，未选时默认当天
		RadioButton dayRb = oneRb;
		// -1 means no day is checked yet, so the label falls back to today's button.
		int checkedId = radiogroup.getCheckedRadioButtonId();
		if (checkedId != -1) {
			dayRb = (RadioButton) findViewById(checkedId);
		}
		sendtime = year + "-" + dayRb.getText() + " " + time + ":00";
		Log.e("==time", time);
		Log.e("==sendtime", sendtime);
	}

	/**
	 * 获取时间
	 */

	private void getTime() {
		// Posts to UrlUtils.TIMEURL with no parameters. On success the raw body goes to the
		// handler as message 1; on failure only a toast appears and the seeded slots remain.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlUtils.TIMEURL,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ReSendActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						Message message = handler.obtainMessage();
						message.obj = data;
						message.what = 1;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Deletes any old file first, then writes the bitmap as PNG; the quality argument has no
	 * effect for lossless PNG. Errors are only printed, so the caller goes on to upload whatever
	 * file is there.
	 */
	public void saveBitmap(String name, Bitmap bm) {

		File f = new File(getCacheDir(), name);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests a 25:16 crop scaled to 500x320 (500/320 = 1.5625 = 25/16). With return-data false,
	 * the result is written to uritempFile rather than returned in the intent, which is where
	 * REQUESTCODE_CUTTING reads it.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 25);
		intent.putExtra("aspectY", 16);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", false);
		// 裁剪后的图片Uri路径，uritempFile为Uri类变量
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		// The crop output is a fixed small.jpg in external storage, so each crop overwrites the
		// last one.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * Re-encodes as JPEG starting at quality 80 and drops by 10 each pass while the size in whole
	 * KB exceeds 500 (80, 70, 60, ...). Because of integer division, up to 513,023 bytes (500×1024
	 * + 1023) is accepted.
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，按80%质量压缩，把压缩后的数据存放到baos中
		Log.e("lenths", baos.toByteArray().length / 1024 + "");
		while (baos.toByteArray().length / 1024 > 500) { // 循环判断压缩后图片是否大于500kb,大于继续压缩
			Log.e("lenths", baos.toByteArray().length / 1024 + "");
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}

		// Writes the final encoded bytes to the file. Failures are only printed, so the caller's
		// later read may find a stale or missing file.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
