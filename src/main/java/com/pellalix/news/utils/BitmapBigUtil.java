/*
 * Shrinks big images in two separate steps: compressBitmap decodes a file at a power-of-two sample
 * size, and compressBmpFromBmp re-encodes a bitmap as JPEG at falling quality, then decodes it
 * back.
 */
package com.pellalix.news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 大图压缩：先按尺寸取样读入，再按质量压到500KB以内
 */
public class BitmapBigUtil {

	/** 按不超过 1280x1280 的尺寸取样读入图片 */
	public static Bitmap compressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size into options, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: 4000x3000 gives 4000 > 1280 at sample 1 and 2000 > 1280 at sample 2, then
		// 1000x750 at sample 4, so 4 is used.
		while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以JPEG质量压缩到500KB以内，再读回成图片 */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality steps 100, 90 … 10. The loop stops when the output is 500 KB or less, or when
		// quality is 10, even if still larger.
		while (baos.toByteArray().length / 1024 > 500 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
