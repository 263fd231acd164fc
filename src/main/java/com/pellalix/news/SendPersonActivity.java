/*
 * Builds and submits a red-envelope order from a form with a count, an amount and an optional
 * message. It switches between a lucky mode, where the amount entered is the total, and a normal
 * mode, where it is per envelope and the total is amount times count. On create it fetches the
 * server's limits asynchronously, and the handler's message 1 overwrites the default limit fields.
 * Send validates against those limits, then posts a multipart request on a worker thread, which
 * reports back through handler message 2 (go to payment) or 4 (failure). An optional ad image
 * comes from a popup, then camera or gallery, then a crop step; the crop's result path is what
 * send requires in ad mode.
 */
package com.pellalix.news;


import com.pellalix.news.utils.UrlUtils;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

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
 * 发个人红包界面
 * @ClassName SendPersonActivity
 * @PackageName com.pellalix.news
 */
public class SendPersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * left displays the running total; send reads it back into totalMoney instead of recomputing
     * it.
     */
    private TextView left, title;
    private TextView single, total, modeSwitch, normalbag, ad1;
    private EditText num;
    private EditText singleM;
    private EditText ms;
    /**
     * Flipped by the mode switch; false at start, which matches the initial redMode "1".
     */
    private boolean isNormal;
    private CheckBox checkbox;
    /**
     * Sent unchanged as redEnveMode, and every amount watcher branches on it.
     */
    private String redMode = "1";//1为手气红包 0为普通红包
    private ImageView adImg;
    private Button send;
    /**
     * 1 while the ad checkbox is checked; sent as redEnveType and turns on the extra ad checks in
     * send.
     */
    private int ad = 0;
    private int number;
    private Uri uritempFile;
    /**
     * urlpath stays null until a crop succeeds, and send refuses ad mode while it is null.
     */
    private String type, msg, code, data, addressUrl, urlpath;
    private PopupWindow window;
    private LinearLayout insertAd, wap;
    private EditText address;
    private float singleMoney, totalMoney;

    /**
     * Limits are kept as strings and parsed at each validation; these defaults apply until the
     * restriction response replaces them.
     */
    private String MaxMoney = "100000";
    private String MinMoney = "0";
    private String MaxNum = "100000";
    private String MinNum = "1";
    private String AveAmount = "0.5";

    /**
     * Request codes that onActivityResult uses to route the camera, gallery and crop results.
     */
    private static final int REQUESTCODE_TAKE = 1;  // 拍照
    private static final int REQUESTCODE_PICK = 0; // 相册
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切
    /**
     * The camera writes its full photo to this name at the external storage root, and the take
     * callback reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "upImage.jpg";

    /**
     * Shown just before the upload thread starts and dismissed by the handler once a result
     * arrives.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics session matches the time this screen is in
        // the foreground.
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
        setContentView(R.layout.activity_sendperson);
        // Must run before the watchers below are attached, because it binds num, singleM and left.
        initView();

        title = (TextView) findViewById(R.id.base_title);
        title.setText("发红包");

        //获取发个人红包限制
        getRestrict();

        // Recomputes the displayed total whenever the count changes.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The total is only recomputed when both count and amount are non-empty; otherwise
                // it falls back to "0.00".
                if (singleM.length() > 0 && s.length() > 0) {
                    if (redMode.equals("1")) {
                        // In lucky mode the amount entered already is the total, so left simply
                        // mirrors it.
                        left.setText(singleM.getText().toString());
                    } else if (redMode.equals("0")) {
                        Editable singleMText = singleM.getText();
                        Editable numText = num.getText();
                        if (singleMText == null || "".equals(singleMText.toString()) || numText == null || "".equals(numText.toString())) {
                            return;
                        }
                        // BigDecimal keeps the product exact before the float conversion; "0.1"
                        // times "3" gives exactly 0.3 and shows "0.3", where float math could
                        // drift.
                        BigDecimal bSingleMoney = new BigDecimal(singleMText.toString());
                        BigDecimal bNum = new BigDecimal(numText.toString());
                        BigDecimal totalAmount = bSingleMoney.multiply(bNum);
                        totalMoney = totalAmount.floatValue();
                        left.setText(totalMoney + "");
                        Log.d("单个金额：", Float.parseFloat(singleM.getText().toString()) + "");
                        Log.e("总额：", totalMoney + "");
                    }
                } else {
                    left.setText("0.00");
                }
            }
        });

        singleM.addTextChangedListener(new TextWatcher() {
            // Normalises the amount text as it is typed; each setText below fires this watcher
            // again with the corrected text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals; for "1.234" the length 5 minus 1 minus the
                    // point's index 1 is 3, so it becomes "1.23" with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        singleM.setText(s);
                        singleM.setSelection(s.length());

                        // In normal mode the total is refreshed right away from the trimmed
                        // amount.
                        if ((num.getText().length() > 0) && (redMode.equals("0"))) {
                            left.setText((Integer.parseInt(num.getText().toString()) * (Float.parseFloat(singleM.getText().toString()))) + "");
                        }
                    }
                }

                //判断输入是否只有“.”
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." and the cursor is placed after the point.
                    s = "0" + s;
                    singleM.setText(s);
                    singleM.setSelection(2);
                }

                // A leading zero may only be followed by a point; "05" collapses to "0", while
                // "0.5" passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        singleM.setText(s.subSequence(0, 1));
                        singleM.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same total logic as the count watcher, run after each amount edit, including the
                // edits made by the normalising code above.
                if (redMode.equals("1")) {
                    left.setText(singleM.getText().toString());
                    Log.e("手气", singleM.getText().toString() + "");
                } else if (redMode.equals("0")) {
                    Editable singleMText = singleM.getText();
                    Editable numText = num.getText();
                    if (singleMText == null || "".equals(singleMText.toString()) || numText == null || "".equals(numText.toString())) {
                        return;
                    }
                    BigDecimal bSingleMoney = new BigDecimal(singleMText.toString());
                    BigDecimal bNum = new BigDecimal(numText.toString());
                    BigDecimal totalAmount = bSingleMoney.multiply(bNum);
                    totalMoney = totalAmount.floatValue();
                    left.setText(totalMoney + "");
                    Log.d("单个金额：", Float.parseFloat(singleM.getText().toString()) + "");
                    Log.e("总额：", totalMoney + "");
                }
            }
        });

        modeSwitch.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        // The launching intent must carry a numeric "type" extra; it is sent incremented by one as
        // userProp, so "0" becomes "1".
        type = (Integer.parseInt(type) + 1) + "";
        adImg.setOnClickListener(this);
        // The checkbox is bound here rather than in initView, before its listener is attached
        // below.
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        send.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking it sets ad and shows the image picker, link field and ad label;
                // unchecking hides them, so send skips the ad checks.
                if (isChecked) {
                    ad = 1;
                    insertAd.setVisibility(View.VISIBLE);
                    wap.setVisibility(View.VISIBLE);
                    ad1.setVisibility(View.VISIBLE);
                    Log.i("插入广告", "插入广告");
                } else {
                    ad = 0;
                    insertAd.setVisibility(View.GONE);
                    wap.setVisibility(View.GONE);
                    ad1.setVisibility(View.GONE);
                    Log.i("默认无广告", "默认无广告");
                }
            }
        });
    }

    /**
     * Binds most of the form's views and attaches the watchers and focus listeners that don't
     * depend on the mode.
     */
    public void initView() {
        left = (TextView) findViewById(R.id.leftprice);
        send = (Button) findViewById(R.id.send);
        modeSwitch = (TextView) findViewById(R.id.luck1);
        normalbag = (TextView) findViewById(R.id.normal1);
        single = (TextView) findViewById(R.id.single);
        singleM = (EditText) findViewById(R.id.singleprice);
        adImg = (ImageView) findViewById(R.id.adImg);

        left.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If left is emptied it is reset to "0.00"; that setText fires this watcher again
                // with non-empty text, so it does not loop.
                if (s.toString().length() < 1) {
                    left.setText("0.00");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        num = (EditText) findViewById(R.id.num);
        num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                if (hasFocus)
                    num.setHint("");
                else
                    num.setHint("填写个数");
            }
        });
        singleM.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    singleM.setHint("");
                else
                    singleM.setHint("请输入红包总金额");
            }
        });
        ad1 = (TextView) findViewById(R.id.ad1);
        ms = (EditText) findViewById(R.id.msg);
        address = (EditText) findViewById(R.id.address);
        insertAd = (LinearLayout) findViewById(R.id.insertAd);
        wap = (LinearLayout) findViewById(R.id.wap);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the send button, the mode switch and the ad image tap.
        switch (v.getId()) {
            case R.id.send:
                // Empty fields count as zero so that the checks below report them with a prompt.
                if (num.getText().length() > 0) {
                    number = Integer.parseInt(num.getText().toString());
                    System.out.println(number);
                } else {
                    number = 0;
                }
                if (singleM.getText().length() > 0) {
                    singleMoney = Float.parseFloat(singleM.getText().toString());
                    System.out.println(singleMoney);
                } else {
                    singleMoney = 0;
                }
                // The total comes from the displayed text, so it reflects whatever the watchers or
                // the mode switch last wrote there.
                if (left.getText().length() > 0) {
                    totalMoney = Float.parseFloat(left.getText().toString());
                } else {
                    totalMoney = 0;
                }
                msg = ms.getText().toString();
                System.out.println(msg);
                // Reset on each attempt so a link read on an earlier click is not reused once the
                // ad box is unchecked.
                addressUrl = null;

                // The checks run in order and only the first failure is shown; the minimum total
                // is checked only in ad mode.
                if (number <= 0) {
                    Toast.makeText(this, "请输入红包个数", Toast.LENGTH_SHORT).show();
                } else if (singleMoney <= 0) {
                    Toast.makeText(this, "请输入红包金额", Toast.LENGTH_SHORT).show();
                } else if (totalMoney > Float.parseFloat(MaxMoney)) {
                    Toast.makeText(this, "红包最大限额为" + MaxMoney, Toast.LENGTH_SHORT).show();
                } else if (number > Integer.parseInt(MaxNum)) {
                    Toast.makeText(this, "红包最大个数为" + MaxNum, Toast.LENGTH_SHORT).show();
                } else if (number < Integer.parseInt(MinNum)) {
                    Toast.makeText(this, "红包最小个数为" + MinNum, Toast.LENGTH_SHORT).show();
                } else {
                    // Ad mode also needs a cropped image, a total of at least MinMoney and a link;
                    // break leaves the switch without uploading.
                    if (ad == 1) {

                        if (address.getText().length() > 0) {
                            addressUrl = address.getText().toString();
                        }

                        if (urlpath == null) {
                            Toast.makeText(this, "请插入广告图", Toast.LENGTH_SHORT).show();
                            break;
                        } else if (totalMoney < Float.parseFloat(MinMoney)) {
                            Toast.makeText(this, "红包最小限额为" + MinMoney, Toast.LENGTH_SHORT).show();
                            break;
                        } else if (addressUrl == null) {
                            Toast.makeText(this, "请输入广告地址", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    // An indeterminate dialog whose content is replaced by the loading layout
                    // while the upload runs.
                    progressDialog = ProgressDialog.show(SendPersonActivity.this, "", "", true);
                    progressDialog.setContentView(R.layout.loading);

                    // The blocking HTTP call runs off the main thread; its outcome goes back to
                    // the handler as a message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                HttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(UrlUtils.SENDURL);

                                HttpContext localContext = new BasicHttpContext();
                                // Attaches the shared static cookie store, so this request carries
                                // the same cookies as other requests that use it.
                                localContext.setAttribute(ClientContext.COOKIE_STORE, MyCookieStore.cookieStore);

                                MultipartEntity mpEntity = new MultipartEntity();

                                mpEntity.addPart("userProp", new StringBody(type));
                                Log.e("123 ad = ", ad + "");
                                mpEntity.addPart("redEnveType", new StringBody(ad + ""));
                                mpEntity.addPart("redEnveNum", new StringBody(number + ""));
                                // In normal mode this is the per-envelope amount and in lucky mode
                                // the total; redEnveMode tells the server which.
                                mpEntity.addPart("redEnveMoney", new StringBody(singleMoney + ""));
                                mpEntity.addPart("redEnveMode", new StringBody(redMode));
                                mpEntity.addPart("redEnveLeaveword", new StringBody(msg));
                                // The image part is added whenever a crop has produced a path,
                                // even if the ad box was later unchecked.
                                if (urlpath != null) {
                                    FileBody file = new FileBody(new File(urlpath));
                                    mpEntity.addPart("grabRedEnveAdFile", file);
                                }
                                if (addressUrl != null) {
                                    mpEntity.addPart("userWap", new StringBody(addressUrl + ""));
                                }
                                httpPost.setEntity(mpEntity);
                                HttpResponse response = httpClient.execute(httpPost, localContext);
                                System.out.println(response.getStatusLine());//HTTP/1.1 200 OK
                                Log.e("response.getStatusLine() = ", response.getStatusLine() + "");
                                Message msg = Message.obtain();
                                // A 200 response passes the body to the handler as message 2; any
                                // other status, or an exception, sends message 4.
                                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                    String data = EntityUtils.toString(response.getEntity());
                                    if ((data != null)) {
                                        System.out.println(data);
                                        msg.what = 2;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // 失败提示由主线程的 handler 显示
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
            case R.id.luck1:
                // Each tap flips between normal and lucky mode and relabels the amount field to
                // match.
                isNormal = !isNormal;
                if (isNormal) {
                    redMode = "0";//0为普通红包
                    Log.i("普通", "普通红包");
                    single.setText("单个金额");
                    singleM.setHint("填写红包单个金额");
                    normalbag.setText("当前为普通红包,");
                    modeSwitch.setText("改为手气红包");
                    // Converting a total into a per-envelope amount: with left at "10" and a count
                    // of "4", singleM becomes "2.5" and left is recomputed as "10.0".
                    if (num.getText().length() > 0 && singleM.getText().length() > 0) {
                        singleM.setText(Float.parseFloat(left.getText().toString()) / Integer.parseInt(num.getText().toString()) + "");
                        left.setText(Float.parseFloat(singleM.getText().toString()) * Integer.parseInt(num.getText().toString()) + "");
                    } else {
                        left.setText("0.00");
                    }

                } else {
                    redMode = "1";//1为手气红包
                    Log.i("手气", "手气红包");
                    single.setText("总金额");
                    singleM.setHint("填写总金额");
                    normalbag.setText("当前为手气红包,");
                    modeSwitch.setText("改为普通红包");
                    if (num.getText().length() > 0 && singleM.getText().length() > 0) {
                        // Back in lucky mode the total is copied into the amount field, and its
                        // watcher then mirrors it into left.
                        singleM.setText(left.getText().toString());
                    } else {
                        left.setText("0.00");
                    }
                }
                break;
            case R.id.adImg:
                showPopwindow();
                break;
        }
    }

    /**
     * Opens a bottom popup offering the camera or the gallery as the source of the ad image;
     * either choice dismisses it.
     */
    public void showPopwindow() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so that touches outside and the back key close the popup.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.adImg), Gravity.BOTTOM, 0, 0);
        Button first = (Button) view.findViewById(R.id.first);
        Button second = (Button) view.findViewById(R.id.second);
        first.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {

                                         // The camera is told to write to the fixed file that the
                                         // REQUESTCODE_TAKE branch reads back.
                                         Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                         takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                                         startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                                         window.dismiss();
                                     }
                                 }
        );
        second.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Lets the user pick any image from the gallery; the
                                          // chosen URI comes back in the result's data.
                                          Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                                          pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                          startActivityForResult(pickIntent, REQUESTCODE_PICK);
                                          window.dismiss();
                                      }
                                  }
        );

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both go to the crop step; only the crop result changes the
        // displayed image and urlpath.
        switch (requestCode) {
            case REQUESTCODE_TAKE: // 取得照片完成 回调
                // Rebuilds the same path the camera was given, because with EXTRA_OUTPUT the image
                // is in the file rather than in the returned intent.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                if (hasSdcard()) {
                    if (resultCode == RESULT_OK) {
                        try {
                            startPhotoZoom(Uri.fromFile(temp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(SendPersonActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }

                break;
            case REQUESTCODE_PICK:// 直接从相册获取
                if (data != null && resultCode == RESULT_OK) {
                    try {
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case REQUESTCODE_CUTTING:
                if (resultCode != RESULT_OK) {
                    break; // 取消裁剪，保留之前的广告图
                }
                // 通过地址获得bitmap对象并设置到广告图控件
                try {
                    // Reads the file the crop wrote to uritempFile, shows it, and keeps its path
                    // as the file to upload.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                    adImg.setImageBitmap(bitmap);
                    urlpath = uritempFile.getPath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查SD卡是否可用
     */
    private boolean hasSdcard() {
        // True only when the external storage state is mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts to the settings URL through the xUtils HttpUtils client; a non-null body is sent to
     * the handler as message 1 and parsed there.
     */
    private void getRestrict() {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.SENDTIMESETTING, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException exception, String s) {
                Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                if (data != null) {
                    Message message = handler.obtainMessage();
                    message.obj = data;
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Bound to the thread that creates the activity, so its cases run on the UI thread: 1 holds
     * the limits, 2 the send response, 4 a send failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        data = (String) msg.obj;
                        Log.e("发红包限定  data== ", data);
                        // Expects the limits under a "data" object; on a JSON error, fields
                        // assigned before it keep their new values and the rest keep the old ones.
                        JSONObject jsonObject2 = new JSONObject(data).getJSONObject("data");
                        MaxMoney = jsonObject2.getString("redbagMaxAmount");
                        MinMoney = jsonObject2.getString("redbagMinAmount");
                        MaxNum = jsonObject2.getString("redbagMaxNum");
                        MinNum = jsonObject2.getString("redbagMinNum");
                        AveAmount = jsonObject2.getString("redbagMinAveAmount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    String data1 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data1);
                        // On "success" the envelope code is handed to the payment screen, and this
                        // activity finishes so back does not return to the filled form.
                        if (jsonObject.getString("result").equals("success")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            code = jsonObject2.getString("redEnveCode");
                            Log.e("code", code);
                            Intent intent = new Intent(SendPersonActivity.this, PayWayActivity.class);
                            intent.putExtra("redCode", code);
                            startActivity(intent);
                            progressDialog.dismiss();
                            finish();
                        } else {
                            Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    break;
                case 4:
                    Toast.makeText(SendPersonActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Starts the crop activity on the chosen image with a 25:16 aspect and a 500 by 320 output,
     * which is 20 times each side of the ratio.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 25);
        intent.putExtra("aspectY", 16);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 320);
        // With return-data false the cropped image is written to uritempFile instead of being
        // returned in the intent.
        intent.putExtra("return-data", false);
        // A fixed file name, so each crop overwrites the previous one at the external storage
        // root.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
}
