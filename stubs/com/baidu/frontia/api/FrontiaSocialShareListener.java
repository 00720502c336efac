// Stand-in for the Baidu Frontia social share SDK (a vendor service, not served): the share result callback, empty by default.
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {

	default void onCancel() {
	}
}
