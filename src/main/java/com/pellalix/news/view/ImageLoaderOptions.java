/*
 * Holds two shared image loader display configurations, built once when the class loads: one for
 * list pictures and one for pager pictures. Callers pass these static instances to the loader
 * instead of building options for each request. List images are cached in memory and on disk, and
 * fade in over one second.
 */
package com.pellalix.news.view;

import android.graphics.Bitmap;

import com.pellalix.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOptions {
	/**
	 * <p>
	 * 功能描述:listImage
	 * </p>
	 */
	public static DisplayImageOptions list_options = new DisplayImageOptions.Builder() // 建造者模式
	.showImageOnLoading(R.drawable.head_pic1) // 在加载的时候显示的图片
	.showImageForEmptyUri(R.drawable.head_pic1) // 当Uri为空的时候图片显示
	.showImageOnFail(R.drawable.head_pic1) // 显示失败的时候图片显示
			.cacheInMemory(true) // 是否将图片缓存在内存上
			.cacheOnDisk(true) // 是否将图片缓存在本地硬盘上
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new FadeInBitmapDisplayer(1000))
			.build();
	/**
	 * Pager images skip the memory cache, clear the view before each load and scale exactly to the
	 * target. They decode as RGB_565, two bytes per pixel instead of four, and fade in over 300
	 * ms.
	 */
	public static DisplayImageOptions pager_options = new DisplayImageOptions.Builder() // 建造者模式
			.showImageOnLoading(R.drawable.viewpager) // 在加载的时候显示的图片
			.showImageForEmptyUri(R.drawable.viewpager) // 当Uri为空的时候图片显示
			.showImageOnFail(R.drawable.viewpager) // 显示失败的时候图片显示
					.cacheInMemory(false) // 是否将图片缓存在内存上
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true) // 是否将图片缓存在本地硬盘上
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
}
