/*
 * Builds a full-screen WebView inside the base title bar, enables JavaScript and loads the address
 * read from the extra that extraName names. When the page's title arrives, it replaces the bar
 * title.
 */
package com.pellalix.news.aview;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellalix.news.base.BaseActivity;

/**
 * 网页页面：在 WebView 中打开 Intent 的字符串 extra "url" 给出的地址，标题栏显示网页标题。
 * 复用：写一个子类，只重写 extraName() 返回要读的 extra 名（AdvertPageTwo 读 "href1"，
 * CompanyActivity 可读 "webUrl"），在 AndroidManifest 中声明该子类即可。
 */
public class HomeViewpager extends BaseActivity {

	/** 读取网址的 extra 名 */
	protected String extraName() {
		return "url";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Going through BaseActivity's setContentView places the WebView below the title bar and
		// sets base_title, which the title callback then uses.
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				base_title.setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra(extraName()));
	}
}
