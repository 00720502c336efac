// Stand-in for the Baidu Frontia social share SDK (a vendor service, not served): what a share would send; nothing reads it.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

	public void setTitle(String title) {
	}

	public void setContent(String content) {
	}

	public void setLinkUrl(String url) {
	}

	public void setImageUri(Uri uri) {
	}

	public void setWXMediaObjectType(int type) {
	}
}
