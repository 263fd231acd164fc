/*
 * Shows an ad screen built only from the launching Intent. It loads the "adUrl" image, puts
 * "redEnveLeaveword" in the title, and keeps "wapUrl" so the button can open CompanyActivity with
 * it as "webUrl". MobclickAgent is told of every resume and pause.
 */
package com.pellalix.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.news.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class AdActivity extends BaseActivity {

	private String leaveWord;
	private ImageView adImg;
	private Button come;
	private TextView title;
	private String weburl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		title = (TextView) findViewById(R.id.base_title);
		adImg = (ImageView) findViewById(R.id.ad2);
		come = (Button) findViewById(R.id.come);
		Intent intent = getIntent();
		String url = intent.getStringExtra("adUrl");
		// The image is loaded only when a URL was passed; otherwise the ImageView keeps whatever
		// the layout gives it.
		if (url != null) {
			Picasso.with(AdActivity.this).load(url).into(adImg);
		}
		leaveWord = intent.getStringExtra("redEnveLeaveword");
		title.setText(leaveWord);
		// Stored in a field because the click listener reads it later; if the extra was absent,
		// null is forwarded as "webUrl".
		weburl = intent.getStringExtra("wapUrl");
		come.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdActivity.this,
						CompanyActivity.class);
				intent.putExtra("webUrl", weburl);
				startActivity(intent);
			}
		});
	}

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
}
