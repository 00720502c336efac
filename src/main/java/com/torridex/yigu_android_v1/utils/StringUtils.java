/*
 * Small stateless text helpers for request encoding, money display, id checks and splitting a
 * seconds count into countdown parts.
 */
package com.torridex.yigu_android_v1.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 字符串工具：编码、金额、卡号校验、倒计时拆分
 */
public class StringUtils {

	// URL编码(UTF-8)，用于拼接请求参数
	public static String uCode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Spaces become '+', and non-ASCII text becomes percent-encoded UTF-8 bytes.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	// 金额保留两位小数，不是数字时显示0.00
	public static String uMoney(String money) {
		try {
			// "12.5" gives "12.50". null or "abc" throws and falls to "0.00". DecimalFormat rounds
			// half-even with the default locale's symbols.
			return new DecimalFormat("0.00").format(Double.parseDouble(money));
		} catch (Exception e) {
			return "0.00";
		}
	}

	// 卡号、订单号、商品编号：只能是字母和数字
	public static boolean StringMatch(String str) {
		// The '+' makes an empty string fail.
		return str != null && str.matches("[A-Za-z0-9]+");
	}

	// 剩余秒数拆成天、时、分、秒
	public static int getDay(int second) {
		// For 90061 seconds these four give 1 day, 1 hour, 1 minute and 1 second.
		return second / 86400;
	}

	public static int getHours(int second) {
		return second % 86400 / 3600;
	}

	public static int getFen(int second) {
		return second % 3600 / 60;
	}

	public static int getMiao(int second) {
		return second % 60;
	}
}
