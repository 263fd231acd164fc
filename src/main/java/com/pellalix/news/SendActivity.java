/*
 * Lets the user set up a scheduled red-envelope ad: count, amount, message and ad link, a day from
 * six date buttons, an hour from a grid, and two images, one cropped by the system crop screen and
 * one recompressed into the cache directory. On creation it asks the server for the allowed limits
 * and the available hours. Both replies come back through the shared handler, which overwrites the
 * limit fields and the hour list. Send checks the inputs against those limits, then posts a
 * multipart form on a worker thread using the shared cookie store. The handler reads the reply and
 * opens PayWayActivity with the returned envelope code. The send time is rebuilt from year, day
 * label and hour whenever the day or the hour changes.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.pellalix.news.bean.TabItemTitlesBean;
import com.pellalix.news.utils.BitmapBigUtil;
import com.pellalix.news.utils.TextUtil;
import com.pellalix.news.view.MyCookieStore;
import com.pellalix.news.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发红包
 */
public class SendActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Request codes route onActivityResult: 0 and 1 lead into the crop flow for the envelope
	 * image, 2 is the crop result, and 3 and 4 compress the full-screen image directly without
	 * cropping.
	 */
	private static final int REQUESTCODE_TAKE = 1; // 相机
	private static final int REQUESTCODE_TAKE2 = 4; // 相机
	private static final int REQUESTCODE_PICK2 = 3;// 选择图片
	private static final int REQUESTCODE_PICK = 0; // 相册
	private static final int REQUESTCODE_CUTTING = 2; // 裁剪
	private static final String IMAGE_FILE_NAME = "companyImage.jpg";
	private static final String IMAGE_FILE_NAME2 = "adImage.jpg";
	/**
	 * Crop output location; set in startPhotoZoom and read back when the REQUESTCODE_CUTTING
	 * result arrives, so both must refer to the same file.
	 */
	private Uri uritempFile;
	private RelativeLayout expand_value;
	private LinearLayout collapse_value;
	/**
	 * Starts false to match expand_value being hidden at first; each tap on collapse_value flips
	 * visibility and then this flag.
	 */
	private boolean expanded = false;
	private TextView title;
	private MyGridView gridview;
	private GridAdapter adapter;
	/**
	 * Hour labels shown in the grid; seeded in onCreate and replaced by the server list in handler
	 * case 1. onItemClick keeps the text before the first ':', so every entry must contain one.
	 */
	private List<String> mTimes = new ArrayList<String>();
	private List<String>mData=new ArrayList<String>();
	private TextView single;
	private TextView left;

	private Button send;
	/**
	 * Static, so it is shared by every instance; getCurrentDay resets it to now before onCreate
	 * advances it one day per date button.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * Month-day labels for the date buttons; sendtime prefixes the year, so a label "MM-dd"
	 * becomes "yyyy-MM-dd".
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("MM-dd");

	/**
	 * Built as year + "-" + day label + " " + hour, for example "yyyy-MM-dd 16"; ":00" is appended
	 * only when the form is posted.
	 */
	private String sendtime;// 发红包的时间
	private static String year;
	/**
	 * Hour chosen in the grid, null until an item is tapped; send refuses while it is null and
	 * compares it to the current hour when today is selected.
	 */
	private String time;
	private int number;
	private float singleMoney;
	private String msg;
	private String urlpath; // 图片本地路径
	private EditText num;
	private EditText singleM;
	private EditText ms;
	private EditText wap;
	private String urlpath2;
	private float totalMoney;
	private String data; // 服务器返回数据
	private ProgressDialog progressDialog = null;
	private String type;// 从主界面传回type的值
	/**
	 * In "1" mode singleM holds the total and left mirrors it; in "0" mode singleM holds one
	 * envelope's amount and left shows count times amount.
	 */
	private String redMode = "1"; // 1 手气 0 普通
	private ImageView companyImg;
	private TextView modeSwitch; // 改为拼手气红包
	private TextView normalbag; // 普通红包
	private RadioGroup radiogroup;
	private RadioButton oneRb;
	private RadioButton twoRb;
	private RadioButton threeRb;
	private RadioButton fourRb;
	private RadioButton fiveRb;
	private RadioButton sixRb;
	/**
	 * Starts false, matching redMode "1"; the luck button flips this flag first and then sets
	 * redMode from it.
	 */
	private boolean isNormal;
	private ImageView fulladImg;
	private File adImageFile;
	/**
	 * Defaults used until the getRestrict reply overwrites them; they stay strings and are parsed
	 * again on every send.
	 */
	private String MaxMoney="100000";
	private String MinMoney="0";
	private String MaxNum="100000";
	private String MinNum="1";
	private String AveAmount="0.01";
	/**
	 * Today's "MM-dd" label, used as the text of the first date button.
	 */
	private static String currenttime;

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start; the onPause call below closes the session and the two must stay
		// paired.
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
		// initView must run before the singleM watcher is added, because it is the method that
		// assigns singleM and the other inputs.
		setContentView(R.layout.activity_send);
		initView();
		// Seeds twelve placeholder hours 0, 2, ..., 22 so the grid has content before the server
		// list arrives.
		for (int i = 0; i < 24; i+=2) {
			mTimes.add(TextUtil.addNum(i + ""));// 填数据
		}
		// Both requests are asynchronous; their replies go to the main-thread handler, which runs
		// only after onCreate returns and so after the adapter is set.
		getRestrict();
		title = (TextView) findViewById(R.id.base_title);
		title.setText("发红包");
		gridview = (MyGridView) findViewById(R.id.gridview);
		getTime();
		single = (TextView) findViewById(R.id.single);// 总金额或单个金额
		send = (Button) findViewById(R.id.send);
		singleM.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				  //如果小数点后的位数大于二位
				  //则取小数点后两位数
				 if(s.toString().contains("."))  
				 {  
				     // Keeps at most two decimals: for "1.234" the dot is at index 1 and 5-1-1 = 3
				     // > 2, so the text is cut to subSequence(0, 4) = "1.23"; setText re-enters
				     // this watcher with the shorter text.
				     if(s.length()-1-s.toString().indexOf(".") > 2)  
				     {  
				    	 s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);  
				    	 singleM.setText(s);  
				    	 singleM.setSelection(s.length());  
				     }  
				 }  
				   
				 //当用户输入为点时，在点前加0
				 if(s.toString().trim().substring(0).equals("."))  
				 {  
				     s = "0" + s;  
				     singleM.setText(s);  
				     singleM.setSelection(2);  
				 }     
				   
				 //如果第一个数为0在后输入数字，则自动清除0  
				 if(s.toString().startsWith("0") && s.toString().trim().length() > 1)  
				 {   
				     if(!s.toString().substring(1, 2).equals("."))  
				     {  
				    	 singleM.setText(s.subSequence(0, 1));  
				    	 singleM.setSelection(1);  
				        return;  
				     }  
				 } 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the left total in step: lucky mode copies the input, normal mode
				// multiplies, e.g. count "5" and amount "0.2" give 1.0; with either field empty in
				// normal mode left is left unchanged.
				if (redMode.equals("1")) {
					left.setText(singleM.getText().toString());
					Log.e("n", singleM.getText().toString() +"");
				}else 
					if(redMode.equals("0")&&!singleM.getText().toString().equals("")&&!num.getText().toString().equals("")){
						totalMoney = Integer.parseInt(num.getText().toString())
								* Float.parseFloat(singleM.getText().toString());
						Log.e("n", totalMoney+"");
						left.setText(totalMoney+"");
					}
				}
		});
		
		// Resets the shared calendar to now before the day increments below; without this, each
		// new instance would keep advancing from where the last one stopped.
		getCurrentDay();
		getCurrentYear();
		
		// The six buttons read today through today+5, each call below moving the shared calendar
		// forward one day.
		oneRb.setText(currenttime);

		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date next = calendar.getTime();
		twoRb.setText(format.format(next));

		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date two = calendar.getTime();
		threeRb.setText(format.format(two));

		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date three = calendar.getTime();
		fourRb.setText(format.format(three));

		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date four = calendar.getTime();
		fiveRb.setText(format.format(four));

		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date five = calendar.getTime();
		sixRb.setText(format.format(five));

		adapter = new GridAdapter(this, mTimes);
		gridview.setAdapter(adapter);
		Log.e("时间适配器", "时间适配器");
		gridview.setSelector(R.drawable.gridview_shape);
		gridview.setOnItemClickListener(this);
		// Installed after the buttons have their labels, since each case copies the checked label
		// into sendtime.
		rg_select();
		send.setOnClickListener(this);
		companyImg.setOnClickListener(this);
		fulladImg.setOnClickListener(this);
		modeSwitch = (TextView) findViewById(R.id.luck);
		normalbag = (TextView) findViewById(R.id.normal);
		modeSwitch.setOnClickListener(this);
		// The incoming type extra must parse as an integer; it is kept incremented by one, e.g.
		// "0" becomes "1".
		type = getIntent().getStringExtra("type");
		type = (Integer.parseInt(type) + 1) + "";
	}

	/**
	 * Each case resets all six buttons to black, marks the checked one red, and rebuilds sendtime
	 * from year, that label and time; if no hour is picked yet, time is null and appears as text
	 * until onItemClick rebuilds sendtime.
	 */
	private void rg_select() {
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
					// Only this case refreshes year before building sendtime; the others use the
					// value set in onCreate.
					getCurrentYear();
					sendtime = year + "-" + oneRb.getText() + " " + time;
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
					sendtime = year + "-" + twoRb.getText() + " " + time;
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
					sendtime = year + "-" + threeRb.getText() + " " + time;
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
					sendtime = year + "-" + fourRb.getText() + " " + time;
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
					sendtime = year + "-" + fiveRb.getText() + " " + time;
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
					sendtime = year + "-" + sixRb.getText() + " " + time;
					Log.e("sendtime6", sendtime);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Binds the input views and sets up the expand toggle and the count watcher; the fields it
	 * assigns are used by every other handler.
	 */
	public void initView() {
		collapse_value = (LinearLayout) findViewById(R.id.collapse_value);
		expand_value = (RelativeLayout) findViewById(R.id.expand_value);
		collapse_value.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expanded) {
					expand_value.setVisibility(View.GONE);
				} else {
					expand_value.setVisibility(View.VISIBLE);
				}
				expanded = !expanded;
			}
		});
		left = (TextView) findViewById(R.id.leftprice);
		num = (EditText) findViewById(R.id.num);
		num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the total whenever the count changes: in normal mode amount "0.5" and
				// count "4" give "2.0"; if either field is empty the total shows "0.00".
				if (singleM.length() > 0 && s.length() > 0) {
					if (redMode.equals("1")) {
						left.setText(singleM.getText().toString());
					} else if (redMode.equals("0")) {
						left.setText((Float.parseFloat(singleM.getText()
								.toString()) * Integer.parseInt(s.toString()))
								+ "");
					}
				} else {
					left.setText("0.00");
				}

			}
		});
		singleM = (EditText) findViewById(R.id.singleprice);
		ms = (EditText) findViewById(R.id.msg);
		companyImg = (ImageView) findViewById(R.id.companyImg);
		fulladImg = (ImageView) findViewById(R.id.fulladImg);
		wap = (EditText) findViewById(R.id.wap);
		radiogroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
		oneRb = (RadioButton) findViewById(R.id.one);
		twoRb = (RadioButton) findViewById(R.id.two);
		threeRb = (RadioButton) findViewById(R.id.three);
		fourRb = (RadioButton) findViewById(R.id.four);
		fiveRb = (RadioButton) findViewById(R.id.five);
		sixRb = (RadioButton) findViewById(R.id.six);
	}

	// 发红包给服务器传数据
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// Empty fields turn into 0, "" or null so the checks below can reject them in order.
			if (num.getText().length() > 0) {
				number = Integer.parseInt(num.getText().toString());
				System.out.println(number);
			} else {
				number = 0;
			}
			if (singleM.getText().length() > 0) {
				singleMoney = Float.parseFloat(singleM.getText().toString());
				System.out.println(singleMoney);
			} else
				singleMoney = 0;
			if (ms.getText().length() > 0) {
				msg = ms.getText().toString();
			} else
				msg = "";
			System.out.println(msg);
			String wapurl = null;
			if (wap.getText().length() > 0) {
				wapurl = wap.getText().toString();
				System.out.println(wapurl);
			}
			// The total is read back from the left label, which the two watchers and the mode
			// switch keep in sync with the inputs.
			if (left.getText().length() > 0)
				totalMoney = Float.parseFloat(left.getText().toString());
			else
				totalMoney = 0;

			/**
			 * 当天只能选择当前小时之后的时间
			 */
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Checks run in order and only the first failure shows a toast; the request starts
			// only when all of them pass.
			if (number <= 0) {
				Toast.makeText(SendActivity.this, "请输入红包个数", Toast.LENGTH_SHORT).show();
			} else if (singleMoney <= 0) {
				Toast.makeText(SendActivity.this, "请输入红包金额", Toast.LENGTH_SHORT).show();
			} else if (time == null) {
				Toast.makeText(SendActivity.this, "请选择发红包时间", Toast.LENGTH_SHORT).show();
			} else if (urlpath == null) {
				Toast.makeText(SendActivity.this, "请插入红包广告图", Toast.LENGTH_SHORT).show();
			} else if (urlpath2 == null) {
				Toast.makeText(SendActivity.this, "请插入全屏广告图", Toast.LENGTH_SHORT).show();
			} else if (wapurl == null) {
				Toast.makeText(SendActivity.this, "请输入广告地址", Toast.LENGTH_SHORT).show();
			} else if (oneRb.isChecked() && Integer.parseInt(time) <= hour) {
				Toast.makeText(SendActivity.this, "不能选择过早的时间", Toast.LENGTH_SHORT).show();

			} else if (!oneRb.isChecked() && !twoRb.isChecked()
					&& !threeRb.isChecked() && !fourRb.isChecked()
					&& !fiveRb.isChecked() && !sixRb.isChecked()) {
				Toast.makeText(SendActivity.this, "请选择发红包日期", Toast.LENGTH_SHORT)
						.show();
			} else if(totalMoney>Float.parseFloat(MaxMoney)){
				Toast.makeText(SendActivity.this, "红包最大限额为"+MaxMoney, Toast.LENGTH_SHORT)
				.show();
			}
			else if(totalMoney<Float.parseFloat(MinMoney)){
				Toast.makeText(SendActivity.this, "红包最小限额为"+MinMoney, Toast.LENGTH_SHORT)
				.show();
			}
			else if(number>Integer.parseInt(MaxNum)){
				Toast.makeText(SendActivity.this, "红包最大个数为"+MaxNum, Toast.LENGTH_SHORT)
				.show();
			}
			else if(number<Integer.parseInt(MinNum)){
				Toast.makeText(SendActivity.this, "红包最小个数为"+MinNum, Toast.LENGTH_SHORT)
				.show();
			}
			else if(totalMoney/number<Float.parseFloat(AveAmount)){
				Toast.makeText(SendActivity.this, "单个红包最小金额不少于"+AveAmount, Toast.LENGTH_SHORT)
				.show();
			}
			else {
				/**
				 * 加载动画
				 */
				progressDialog = ProgressDialog.show(this, "", "", true);
				progressDialog.setContentView(R.layout.loading);
				// Copied into a final local so the worker thread's anonymous class can read it.
				final String wapUrlFinal = wapurl;
				// The network call runs off the main thread; all UI results go back through
				// handler messages 2 and 4.
				new Thread(new Runnable() {

					@Override
					public void run() {
						HttpClient httpClient;
						HttpPost httpPost;
						try {
							httpClient = new DefaultHttpClient();
							httpPost = new HttpPost(
									UrlUtils.SENDURL);
							HttpContext localContext = new BasicHttpContext();
							// The shared cookie store makes this request carry the session cookies
							// kept there.
							localContext.setAttribute(
									ClientContext.COOKIE_STORE,
									MyCookieStore.cookieStore);
							// Five-second connect and read timeouts; a timeout throws, which the
							// catch turns into message 4.
							httpClient.getParams().setParameter(
									CoreConnectionPNames.CONNECTION_TIMEOUT,
									5000);
							httpClient.getParams().setParameter(
									CoreConnectionPNames.SO_TIMEOUT, 5000);

							com.lidroid.xutils.http.client.multipart.MultipartEntity mpEntity = new com.lidroid.xutils.http.client.multipart.MultipartEntity();
							mpEntity.addPart("userProp", new StringBody("2")); // 红包属性
							Log.e("redEnveNum===", number + "");
							mpEntity.addPart("redEnveNum", new StringBody(
									number + ""));
							mpEntity.addPart("redEnveType", new StringBody("1"));
							Log.e("singleMoney===", singleMoney + "");
							mpEntity.addPart("redEnveMoney", new StringBody(
									singleMoney + ""));
							Log.e("sendtime===", sendtime);
							// Appends minutes so an hour such as "16" is sent as "... 16:00".
							mpEntity.addPart("sendRedEnveDate", new StringBody(
									sendtime + ":00"));
							Log.e("redmode", redMode);
							mpEntity.addPart("redEnveMode", new StringBody(
									redMode));// 红包模式：1为手气，0为普通
							mpEntity.addPart("redEnveLeaveword", new StringBody(
									msg));
							// The envelope image is uploaded from the crop output path; for the
							// full-screen image, urlpath2 only marks that one was chosen, while
							// the compressed copy in adImageFile is what is sent.
							if (urlpath != null) {
								FileBody fileBody = new FileBody(new File(
										urlpath));
								mpEntity.addPart("grabRedEnveAdFile", fileBody);
							}
							if (urlpath2 != null) {
								Log.e("urlpath2", urlpath2);
								FileBody fileBody = new FileBody(adImageFile);
								mpEntity.addPart("busiAdPageFile", fileBody);
							}
							mpEntity.addPart("userWap", new StringBody(
									wapUrlFinal));
							httpPost.setEntity(mpEntity);
							HttpResponse response = httpClient.execute(httpPost,
									localContext);
							System.out.println(response.getStatusLine());
							Message msg = Message.obtain();
							// A 200 reply sends its body as message 2; any other status sends
							// message 4 so the main thread shows the failure and closes the
							// dialog.
							if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								String data = EntityUtils.toString(response
										.getEntity());
								if (data != null) {
									System.out.println(data);
									msg.what = 2;
									msg.obj = data;
									handler.sendMessage(msg);
								} else
									Toast.makeText(SendActivity.this,
											"网络请求失败", Toast.LENGTH_SHORT).show();
							} else {
								// 失败提示和关闭加载框交给handler在主线程处理
								msg.what = 4;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}).start();

			}
			break;
		// Switches mode and converts the value so the total is kept: normal mode sets amount =
		// total / count, e.g. 10 / 4 = "2.5", and that setText fires the watcher, which computes 4
		// × 2.5 = 10 again; redMode is set before setText so the watcher sees the new mode.
		case R.id.luck:
			isNormal = !isNormal;
			
			if(isNormal){
				redMode = "0"; 
				Log.i("普通", "普通红包");
				single.setText("单个金额");
				singleM.setHint("填写红包单个金额");
				normalbag.setText("当前为普通红包,");
				modeSwitch.setText("改为手气红包");
				if (num.getText().length() > 0 && singleM.getText().length() > 0) {
					singleM.setText(Float.parseFloat(left.getText().toString())
							/ Integer.parseInt(num.getText().toString()) + "");
				} else
					left.setText("0.00");
			}
			else{
				single.setText("总金额");
				redMode = "1";
				Log.i("手气", "手气红包");
				singleM.setHint("填写总金额");
				normalbag.setText("当前为手气红包,");
				modeSwitch.setText("改为普通红包");
				// Back in lucky mode the amount field takes the total shown in left.
				if (num.getText().length() > 0 && singleM.getText().length() > 0) {
					singleM.setText(left.getText().toString());
				} else
					left.setText("0.00");
			}
			break;
		case R.id.companyImg:
			showPopwindow(); // 底部弹框
			break;
		case R.id.fulladImg:
			showPopwindow2(); // 底部弹框
			break;
		default:
			break;
		}
	}

	// 选择红包广告图的底部弹框
	public void showPopwindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(R.layout.popwindowlayout, null);  

		final PopupWindow window = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		// 设置popWindow弹出窗体可点击
		window.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		window.setBackgroundDrawable(dw);

		// 设置popWindow的显示和消失动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 在底部显示
		window.showAtLocation((View) SendActivity.this.findViewById(R.id.companyImg),
				Gravity.BOTTOM, 0, 0);

		// 弹框中的拍照和相册按钮
		Button first = (Button) view.findViewById(R.id.first);
		Button second = (Button) view.findViewById(R.id.second);
		first.setOnClickListener(new OnClickListener() {

			// 拍照
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 存储照片文件
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
					startActivityForResult(intent, REQUESTCODE_TAKE);

				window.dismiss();
			}
		});
		second.setOnClickListener(new OnClickListener() {
			// 选择
			public void onClick(View v) {
				// 激活系统图库，选择一张图片
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, REQUESTCODE_PICK);
				window.dismiss();
			}
		});
		// popwindow消失监听方法
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");

			}
		});
	}

	// 选择全屏广告图的底部弹框
	public void showPopwindow2() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(R.layout.popwindowlayout, null);  

		final PopupWindow window = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		// 设置popWindow弹出窗体可点击
		window.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		window.setBackgroundDrawable(dw);

		// 设置popWindow的显示和消失动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 在底部显示
		window.showAtLocation((View) SendActivity.this.findViewById(R.id.fulladImg),
				Gravity.BOTTOM, 0, 0);

		// 弹框中的拍照和相册按钮
		Button first = (Button) view.findViewById(R.id.first);
		Button second = (Button) view.findViewById(R.id.second);
		first.setOnClickListener(new OnClickListener() {

			// 拍照
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 存储照片文件
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), IMAGE_FILE_NAME2)));
					startActivityForResult(intent, REQUESTCODE_TAKE2);
				window.dismiss();
			}
		});
		second.setOnClickListener(new OnClickListener() {
			// 选择
			public void onClick(View v) {
				// 激活系统图库，选择一张图片
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, REQUESTCODE_PICK2);
				window.dismiss();
			}
		});
		// popwindow消失监听方法
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");

			}
		});
	}

	// 选图、拍照和裁剪的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code writes one image field: the crop result sets urlpath, codes 3 and 4
		// set urlpath2 and adImageFile, and codes 0 and 1 only start the crop.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						startPhotoZoom(data.getData());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// The camera was told to write to this fixed path, so the path is rebuilt here instead
			// of being read from the result intent.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			if (hasSdcard()) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						startPhotoZoom(Uri.fromFile(temp));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(SendActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUESTCODE_TAKE2:// 调用相机拍照
			File temp2 = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME2);
			if (hasSdcard()) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The source path is kept only as a marker; the bitmap goes through two
						// BitmapBigUtil steps and is then written as JPEG into the cache file that
						// is uploaded.
						urlpath2 = Uri.fromFile(temp2).getPath();
						Log.e("picturePath2=", urlpath2);
						
						Bitmap bt = BitmapBigUtil.compressBitmap(urlpath2);
						Bitmap bt2 = BitmapBigUtil.compressBmpFromBmp(bt);

						adImageFile = new File(getCacheDir(), "adImage.jpg");
						compressBmpToFile(bt2, adImageFile);
						FileInputStream fis= new FileInputStream(adImageFile);
						// Only logs the size of the cached file and of the decoded bitmap.
						int fileLen=fis.available();
						Log.e("文件之后", fileLen+"");
						Log.e("图片之后", bt2.getRowBytes()*bt2.getHeight()/1024+"");
						
				    	fulladImg.setImageBitmap(bt2);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(SendActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A cancelled crop leaves urlpath and the image view as they were.
			if (resultCode != Activity.RESULT_OK) {
				break; // 取消裁剪，保留之前的图片
			}
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory
						.decodeStream(getContentResolver().openInputStream(
								uritempFile));
				companyImg.setImageBitmap(bitmap);// 显示图片
				// 裁剪后图片的本地路径，用于上传
				urlpath = uritempFile.getPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case REQUESTCODE_PICK2:// 直接从相册获取
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						Uri selectedImage = data.getData();
						// Turns the gallery content URI into a file path through the media DATA
						// column; a null cursor or missing row throws and is caught below, leaving
						// the image unchanged.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						urlpath2 = cursor.getString(columnIndex);
						cursor.close();
						
						
						Bitmap bt = BitmapBigUtil.compressBitmap(urlpath2);
						
				    	
				    	Bitmap bt2 = BitmapBigUtil.compressBmpFromBmp(bt);
				    	
				    	adImageFile = new File(getCacheDir(), "adImage.jpg");
				    	compressBmpToFile(bt2, adImageFile);
				    	
				    	FileInputStream fis= new FileInputStream(adImageFile);
						int fileLen=fis.available();
						Log.e("文件之后", fileLen+"");
						Log.e("图片之后", bt2.getRowBytes()*bt2.getHeight()/1024+"");

				    	fulladImg.setImageBitmap(bt2);

						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	
	/**
	 * Writes the bitmap as JPEG, starting at quality 80 and dropping by 10 while the result is
	 * over 500 KB; the check uses whole kilobytes, so 520 KB at 80 is redone at 70, while up to
	 * 500 × 1024 + 1023 bytes are accepted.
	 */
	public static void compressBmpToFile(Bitmap bmp, File file){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		Log.e("lenths", baos.toByteArray().length / 1024+"");
		while (baos.toByteArray().length / 1024 >500) {
			Log.e("lenths", baos.toByteArray().length / 1024+"");
			// Must clear the buffer before compressing again, or the new bytes would be added
			// after the old ones.
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
	
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
    
	
	// 判断内存卡是否可用
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs on the main thread; what 1 is the hour list, 2 the send reply, 3 the limits, and 4 a
	 * failed send that must close the dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 解析时间数据后刷新视图，给mTimes重新赋值
				try {
					data = (String) msg.obj;
					Log.e("时间  data== ", data);
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					// The hour list is replaced only on "success"; each entry is cast to String
					// before TextUtil.addNum formats it.
					if (result.equals("success")) {
						Gson gson = new Gson();
						TabItemTitlesBean tabItemTitlesBean = gson.fromJson(
								data, TabItemTitlesBean.class);
						List list=tabItemTitlesBean.getData();
						mTimes.clear();
						for(Object o:list){
							mTimes.add(TextUtil.addNum((String)o));
						}
						Log.e("当前时间数据==", mData.toString());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String data = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String res = jsonObject.getString("result");
					System.out.println(res);
					// On success the returned envelope code is passed to PayWayActivity and this
					// screen finishes; on "fail" the server's errorMsg is shown.
					if (res.equals("success")) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					String code= jsonObject2.getString("redEnveCode");
					Log.e("code", code);
					Intent intent = new Intent(SendActivity.this,
							PayWayActivity.class);
					intent.putExtra("redCode", code);
					startActivity(intent);
					progressDialog.dismiss();
					SendActivity.this.finish();
					} else if (res.equals("fail")) {
						String error = jsonObject.getString("errorMsg");
						progressDialog.dismiss();
						Toast.makeText(SendActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				try {
					data = (String) msg.obj;
					Log.e("发红包限定  data== ", data);
					// Keys are read in order, so if one is missing the JSONException leaves the
					// earlier limits updated and the later ones at their old values.
					JSONObject jsonObject = new JSONObject(data);
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					MaxMoney=jsonObject2.getString("redbagMaxAmount");
					MinMoney=jsonObject2.getString("redbagMinAmount");
					MaxNum=jsonObject2.getString("redbagMaxNum");
					MinNum=jsonObject2.getString("redbagMinNum");
					AveAmount=jsonObject2.getString("redbagMinAveAmount");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	// 取当前年份
	public static void getCurrentYear() {
		long startTime = System.currentTimeMillis(); // 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date d1 = new Date(startTime);
		year = sdf.format(d1);
	}

	/**
	 * Resets the shared calendar to now and records today's label; onCreate relies on this before
	 * it advances the calendar.
	 */
	public static void getCurrentDay() {
		long startTime = System.currentTimeMillis(); // 获取当前时间
		Date d1 = new Date(startTime);
		calendar.setTime(d1);
		currenttime = format.format(d1);
		Log.e("msg2", currenttime);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps the text before the first ':', so an entry like "16:00" gives "16"; an entry
		// without ':' makes substring throw.
		time = mTimes.get(position);
		time = time.substring(0, time.indexOf(":"));
		// 使用已选中的日期，未选时默认当天
		RadioButton dayRb = radiogroup.getCheckedRadioButtonId() != -1 ? (RadioButton) findViewById(radiogroup.getCheckedRadioButtonId()) : oneRb;
		sendtime = year + "-" + dayRb.getText() + " " + time;
		Log.e("==time", time);
		Log.e("==sendtime", sendtime);
	}

	// 请求服务器可选的发红包时间
	private void getTime() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				UrlUtils.TIMEURL,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						if (data != null) {
							Message message = handler.obtainMessage();
							message.obj = data;
							message.what = 1;
							handler.sendMessage(message);
						} else
							Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
									.show();
					}
				});
	}
	
	// 请求发红包限定
		private void getRestrict() {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST,
					UrlUtils.SENDTIMESETTING,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String data = responseInfo.result;
							if (data != null) {
								Message message = handler.obtainMessage();
								message.obj = data;
								message.what = 3;
								handler.sendMessage(message);
							} else
								Toast.makeText(SendActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
										.show();
						}
					});
		}

	/**
	 * Opens the crop screen at a 25:16 ratio with 500×320 output, the same ratio (500/320 =
	 * 25/16); return-data false makes the result go to the EXTRA_OUTPUT file, which the crop
	 * result then reads through uritempFile.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 25);
		intent.putExtra("aspectY", 16);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", false);

		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUESTCODE_CUTTING);

	}

}
