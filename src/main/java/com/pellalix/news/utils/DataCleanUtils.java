/*
 * Reports and deletes the contents of given folders. getCacheSize sums file lengths recursively
 * and formats them with a unit, and cleanAll empties a folder depth-first while keeping the folder
 * itself.
 */
package com.pellalix.news.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清理：只删除给定目录里的文件，不动登录信息（SharedPreferences）
 */
public class DataCleanUtils {

	/** 目录大小，如 "0.0Byte"、"12.50KB"、"1.20MB" */
	public static String getCacheSize(File dir) throws Exception {
		double size = getFolderSize(dir);
		DecimalFormat format = new DecimalFormat("0.00");
		// size is a double, so small results print unformatted, for example 0 bytes gives
		// "0.0Byte".
		if (size < 1024) {
			return size + "Byte";
		} else if (size < 1024 * 1024) {
			// Example: 12800 bytes gives 12800 / 1024 = 12.5, shown as "12.50KB".
			return format.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / 1024 / 1024) + "MB";
		}
		return format.format(size / 1024 / 1024 / 1024) + "GB";
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// listFiles returns null for a missing path, for a plain file or when the folder can't be
		// read, so such a path counts as 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 删除目录里的全部内容，目录本身保留 */
	public static void cleanAll(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children are emptied first because delete only removes a directory that is
					// already empty.
					cleanAll(f);
				}
				f.delete();
			}
		}
	}

	/** 清除给定路径下的数据 */
	public static void cleanApplicationData(Context context, String... filepath) {
		for (String path : filepath) {
			cleanAll(new File(path));
		}
	}

	/** 清除本应用内部缓存 */
	public static void cleanInternalCache(Context context) {
		cleanAll(context.getCacheDir());
	}
}
