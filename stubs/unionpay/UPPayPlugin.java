// 银联支付插件的替身（计费服务，不可得）：拿到tn总是答“未支付”，只有测试自己调用setPaid才答“已支付”。
package unionpay;

public class UPPayPlugin {

	private static boolean paid = false;

	/** 只供测试调用 */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * 以交易流水号tn付款，像插件的pay_result那样答"success"或"fail"
	 */
	public static String pay(String tn) {
		return paid && tn != null && tn.length() > 0 ? "success" : "fail";
	}
}
