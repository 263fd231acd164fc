/*
 * Loads an image URL into an ImageView through Volley's ImageLoader, backed by an LruCache keyed
 * by URL and sized in kilobytes at one eighth of the runtime's current total memory.
 */
package com.pellalix.news.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.pellalix.news.listener.MyImageListener;

public class loadImage {

	private static LruCache<String, Bitmap> lruCache;// 缓存图片的LruCache对象
	private static ImageLoader imageLoader;// 用来加入请求队列

	/**
	 * Returns null until lruImage has run at least once, and afterwards the loader built by the
	 * latest call.
	 */
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
	/**
	 * Each call builds a new lruCache and imageLoader, so bitmaps cached by earlier calls are
	 * dropped. The result goes to a MyImageListener wrapping the view.
	 */
	public static void lruImage(RequestQueue mRequestQueue,String url,ImageView image){
		// 初始化LruCache
		int cachesize = (int) (Runtime.getRuntime().totalMemory() / 1024 / 8);// 以KB计，与sizeOf一致
		lruCache = new LruCache<String, Bitmap>(cachesize) {

			// Counts kilobytes so entries match the cache's KB limit: 400 row bytes times 100 rows
			// gives 40000/1024, which is 39. Bitmaps under 1 KB count as 0.
			@Override
			protected int sizeOf(String key, Bitmap value) {
				//重写sizeOf()方法
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		//初始化imageLoader
		imageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);// 以url为键，Bitmap为值加入缓存
			}
			
			@Override
			public Bitmap getBitmap(String url) {
				// 从缓存中获取bitmap
				return lruCache.get(url);
			}
		});
		//调用imageLoader的get方法加入请求队列
		imageLoader.get(url, new MyImageListener(image));
	}
}
