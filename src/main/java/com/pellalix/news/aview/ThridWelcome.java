/*
 * Welcome screen for a third-party login: it shows the profile picture and name passed in the
 * Intent and offers either registering a new account or linking an existing one. Both choices
 * forward openId and mediaType to the next screen, ThridRegster or ThridLogin, and finish this
 * activity, so Back does not return here.
 */
package com.pellalix.news.aview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.base.BaseActivity;
import com.pellalix.news.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

//第三方登录第二次的界面
public class ThridWelcome extends BaseActivity implements View.OnClickListener {
	private CircleImageView thrid_headpic;
	private TextView thrid_name;
	private Button thrid_register;
	private Button thrid_relevance;
	private String mediaType;
	private String name;
	private String openId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_welcome);
		thrid_register = (Button) findViewById(R.id.thrid_register);
		thrid_relevance = (Button) findViewById(R.id.thrid_relevance);
		thrid_headpic = (CircleImageView) findViewById(R.id.thrid_headpic);
		thrid_name = (TextView) findViewById(R.id.thrid_name);
		// 得到第三方的相关信息
		Intent intent = getIntent();
		// The extra key is "headpicc"; the sender must use exactly this key or the image URI is
		// null.
		String image = intent.getStringExtra("headpicc");//得到头像
		mediaType = intent.getStringExtra("mediaType");//得到渠道从哪里获取到的
		name = intent.getStringExtra("name");//得到名字
		openId = intent.getStringExtra("openId");//得到openId
		// head_pic1 is shown while loading, for an empty URI and on failure; results are cached in
		// memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.head_pic1)
				.showImageForEmptyUri(R.drawable.head_pic1)
				.showImageOnFail(R.drawable.head_pic1)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(image, thrid_headpic,options);
		thrid_name.setText(name);
		thrid_register.setOnClickListener(this);
		thrid_relevance.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thrid_register:
			//跳转到第三方注册
			Intent intent=new Intent(this,ThridRegster.class);
			// ThridRegster reads these two extras when it builds its bind-and-register request.
			intent.putExtra("openId", openId);
			intent.putExtra("mediaType", mediaType);
			startActivity(intent);
			finish();
			break;
		case R.id.thrid_relevance:
			//跳转到关联账号的界面
			Intent intent2 = new Intent(this, ThridLogin.class);
			intent2.putExtra("openId", openId);
			intent2.putExtra("mediaType", mediaType);
			startActivity(intent2);
			finish();
			break;
		}

	}

}
