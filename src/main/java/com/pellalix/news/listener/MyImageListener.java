/*
 * Volley ImageListener that puts a loaded bitmap into the ImageView given at construction; load
 * errors are ignored.
 */
package com.pellalix.news.listener;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片请求的回调：图片到达后显示在给定的 ImageView 上
 */
public class MyImageListener implements ImageLoader.ImageListener {
	private ImageView image;

	public MyImageListener(ImageView image) {
		this.image = image;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley can call back immediately with no bitmap while the request is still pending. The
		// null check skips that call, so the view keeps its current image until real data arrives.
		if (response.getBitmap() != null) {
			image.setImageBitmap(response.getBitmap());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
