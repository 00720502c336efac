/*
 * Measures and empties the app's cache directories. getFileSize walks a tree and sums file
 * lengths, and formatFileSize turns the sum into text. The clean methods delete everything inside
 * the internal cache and, when storage is mounted, the external cache, keeping the directories
 * themselves.
 */
package com.torridex.yigu_android_v1.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除缓存
 */
public class DataCleanManager {

	// 文件或目录的总大小
	public static long getFileSize(File file) {
		// listFiles returns null for a plain file or an unreadable path, which ends the recursion
		// with that file's own length; a missing file adds 0.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}

	public static String formatFileSize(long size) {
		// Units step by 1024: 1536 gives "1.50 KB". Locale.US keeps the decimal point a dot in
		// every locale.
		if (size < 1024) {
			return size + " B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2f KB", size / 1024.0);
		}
		if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2f MB", size / 1024.0 / 1024);
		}
		return String.format(Locale.US, "%.2f GB", size / 1024.0 / 1024 / 1024);
	}

	// 清除 /data/data/包名/cache
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	// 清除外部存储上的 Android/data/包名/cache
	public static void cleanExternalCache(Context context) {
		// Nothing is deleted when external storage isn't mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFiles(context.getExternalCacheDir());
		}
	}

	// 删除目录里的内容，目录本身保留
	private static void deleteFiles(File dir) {
		// getExternalCacheDir can return null, and a plain file lists as null; both end here.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Children go first because File.delete fails on a directory that isn't empty.
			deleteFiles(f);
			f.delete();
		}
	}
}
