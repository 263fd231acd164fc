/*
 * Lets the user edit the company profile text. The field is prefilled from the value stored under
 * "compinfo". Tapping the title bar's OK button trims the text and posts it as the "compProfile"
 * form field to the same member-info endpoint that the address screen uses. The request carries
 * the shared session cookies. A "success" reply returns the text to the caller as the "company"
 * extra with result code 6 and finishes; failures only toast or print.
 */
package com.pellalix.news.center_info.activity;


import com.pellalix.news.utils.UrlUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.bean.CenterInfoBean;
import com.pellalix.news.utils.SharedPreferencesUtils;
import com.pellalix.news.view.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CompanyInfo extends BaseActivity {
	private EditText et_company;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_my_info_comp);

		//设置顶部标题
		base_title.setText("公司信息");
		// The OK button in the base title bar is the submit trigger, so it is made visible here.
		base_ok.setVisibility(View.VISIBLE);


		et_company = (EditText) findViewById(R.id.et_company);

		et_company.setText(SharedPreferencesUtils.getString(this, "compinfo"));

		base_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String company = et_company.getText().toString().trim();
				Log.i("Log","提交成功");

				submitCompProfile(company);

			}
		});


	}

	private void submitCompProfile(String company) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("compProfile",company);
		// Reusing MyCookieStore.cookieStore sends the request with the shared session cookies.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.MODIFYMEMBERINFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(MainActivity.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("链接请求成功", result);

				if(result != null){
					try {
						Gson gson = new Gson();
						CenterInfoBean centerInfo = gson.fromJson(result, CenterInfoBean.class);
						// Any result other than "success", and any parse error caught below,
						// leaves the screen open without feedback.
						if (centerInfo.result.equals("success")) {
							Toast.makeText(MainActivity.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("company",company);
							// Result code 6 with the "company" extra is what the calling screen
							// has to match; the address screen uses 7.
							setResult(6,intent);
						    finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}
}
