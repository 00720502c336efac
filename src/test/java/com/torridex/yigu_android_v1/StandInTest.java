package com.torridex.yigu_android_v1;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.StoreServer;

/**
 * 测试基类：商城替身每个 JVM 启动一次，app 的 HTTP 经代理指向它，每个测试前重置它的状态
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	@Before
	public void standIn() throws Exception {
		if (StoreServer.port() == 0) {
			StoreServer.start(0);
		}
		StoreServer.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StoreServer.port()));
	}

	/** 键,值,键,值… 组成的参数表 */
	protected static Map<String, String> map(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}
}
