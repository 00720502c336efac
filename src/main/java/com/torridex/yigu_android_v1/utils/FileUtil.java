/*
 * Copies an input stream into a file, creating its folders, in 8 KB chunks, and closes both
 * streams when done or on error.
 */
package com.torridex.yigu_android_v1.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	// 把输入流写到文件，写完关闭两端
	public static void write(InputStream in, File file) throws IOException {
		// Missing parent directories are made first so FileOutputStream can create the file.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of stream, and only the first len bytes of the buffer are
			// valid each pass.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
