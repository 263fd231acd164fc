/*
 * Writes a bitmap as a JPEG at quality 100 into the app's cache directory under the given file
 * name. It returns the absolute path, or an empty string when anything throws; the error is only
 * logged.
 */
package com.pellalix.news.center_info.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把图片保存成文件，返回文件路径（失败时返回 ""）
 */
public class FileUtil {

	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		try {
			// An existing cache file with the same name is overwritten, since FileOutputStream
			// truncates by default.
			File file = new File(context.getCacheDir(), fileName);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
