/*
 * Takes a download url from the Key_Down_Url extra and copies it to external storage on a worker
 * thread. It then hands the saved file to the system package installer and stops itself whether or
 * not the download worked.
 */
package com.torridex.yigu_android_v1.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.torridex.yigu_android_v1.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 下载新版本安装包，下载完交给系统安装
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Started only; binding returns no interface.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("Key_Down_Url");
		new Thread() {
			@Override
			public void run() {
				// The name is the text after the last '/', so a url ending in /a/b.apk saves as
				// b.apk. With no '/', lastIndexOf gives -1 and the whole string is used.
				File file = new File(Environment.getExternalStorageDirectory(),
						url.substring(url.lastIndexOf('/') + 1));
				try {
					FileUtil.write(new URL(url).openStream(), file);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// A Service has no task of its own, so starting an activity from it needs this
					// flag.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					e.printStackTrace();
				}
				stopSelf();
			}
		}.start();
		// If the process is killed, the system does not recreate the service unless new starts are
		// pending.
		return START_NOT_STICKY;
	}
}
