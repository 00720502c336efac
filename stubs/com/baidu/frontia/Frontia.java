// Stand-in for the Baidu Frontia social share SDK (a vendor service, not served): hands out the share panel stand-in.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {

	public static FrontiaSocialShare getSocialShare() {
		return new FrontiaSocialShare();
	}
}
