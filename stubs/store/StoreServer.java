// 替身：商城后台 ws.store.example / www.store.example（DataService 调用的 /app/ 接口），内存状态，种子数据 seed.json
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城后台的替身：127.0.0.1 上的 HTTP 服务，app 经 http.proxyHost/http.proxyPort 访问它，
 * 按请求 URI 的路径 /app/名称 或 /app/名称.action 作答。https 请求经 https.proxyHost/https.proxyPort
 * （tunnelPort()）的 CONNECT 接到同样作答的 TLS 服务，证书为 /store/store.p12（ws.store.example、www.store.example）；
 * 登录、注册、改密码只经 https 作答。每个回答都由内存状态算出，
 * 状态从 /store/seed.json 载入，reset() 重新载入。数据给出的图片路径答以占位图 /store/image0..2.png（纯色块），
 * 按路径在数据中出现的次序轮换颜色，相邻的图片颜色不同。
 */
public class StoreServer {

	private static final String[] STATES = { "待付款", "待收货", "已完成" };
	private static final long DAY = 24 * 3600 * 1000L;

	private static final char[] KEY = "storepass".toCharArray();

	private static HttpServer server;
	private static HttpsServer tls;
	private static ServerSocket tunnel;
	/**
	 * All shop data lives in this one in-memory object, rebuilt from the seed by reset() and gone
	 * when the process ends, whereas a real shop backend keeps its data in storage.
	 */
	private static JSONObject db;
	private static long loaded;
	private static int seq;
	private static Map<String, String> p;
	private static final Random random = new Random();

	/** 单独启动：java store.StoreServer 端口 */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("商城替身已启动：http 代理 127.0.0.1:" + port() + "，https 代理 127.0.0.1:" + tunnelPort());
	}

	/** 启动，port 为 0 时用一个空闲端口 */
	public static synchronized void start(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StoreServer::handle);
		server.start();
		try {
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keys(), KEY);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		tls.createContext("/", StoreServer::handle);
		tls.start();
		tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
		ServerSocket listening = tunnel;
		daemon(() -> tunnel(listening));
	}

	public static synchronized int port() {
		return server == null ? 0 : server.getAddress().getPort();
	}

	/** https 代理的端口（http 端口加一，或空闲端口） */
	public static synchronized int tunnelPort() {
		return tunnel == null ? 0 : tunnel.getLocalPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			tls.stop(0);
			try {
				tunnel.close();
			} catch (IOException e) {
			}
			server = null;
			tunnel = null;
		}
	}

	/** 只信任替身证书的 TLS 环境，测试和启动示例以它作 https 的默认环境 */
	public static SSLContext trusted() throws GeneralSecurityException, IOException {
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		trust.setCertificateEntry("store", keys().getCertificate("store"));
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tm.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tm.getTrustManagers(), null);
		return ssl;
	}

	private static KeyStore keys() throws GeneralSecurityException, IOException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = StoreServer.class.getResourceAsStream("/store/store.p12")) {
			keys.load(in, KEY);
		}
		return keys;
	}

	/** https 代理：答应 CONNECT，再把连接原样接到 TLS 服务 */
	private static void tunnel(ServerSocket listening) {
		while (!listening.isClosed()) {
			try {
				Socket in = listening.accept();
				daemon(() -> {
					try (Socket client = in; Socket out = new Socket("127.0.0.1", tls.getAddress().getPort())) {
						InputStream head = client.getInputStream();
						for (int c, end = 0; end < 4 && (c = head.read()) != -1;) {
							end = c == "\r\n".charAt(end % 2) ? end + 1 : c == '\r' ? 1 : 0;
						}
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						daemon(() -> pipe(out, client));
						pipe(client, out);
					} catch (IOException e) {
						// 连接已断
					}
				});
			} catch (IOException e) {
				// 已停止
			}
		}
	}

	/** 把 from 读到的字节写给 to，读完后关掉两端 */
	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// 连接已断
		}
		try {
			from.close();
			to.close();
		} catch (IOException e) {
		}
	}

	private static void daemon(Runnable work) {
		Thread t = new Thread(work);
		t.setDaemon(true);
		t.start();
	}

	/** 重新载入种子数据 */
	public static synchronized void reset() {
		try (InputStream in = StoreServer.class.getResourceAsStream("/store/seed.json")) {
			db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String t : "cart orders border collects ledger feedback buys".split(" ")) {
				db.put(t, new JSONArray());
			}
			db.put("sms", new JSONObject());
			db.put("tns", new JSONObject());
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("种子数据载入失败", e);
		}
		loaded = System.currentTimeMillis();
		seq = 1000;
	}

	/** 最近发给该手机的短信内容（验证码），供测试读取 */
	public static synchronized String smsCode(String mobile) {
		return db.optJSONObject("sms").optString(mobile, null);
	}

	/** 表 table 中各键值都相符的行（kv 为 键,值,键,值…），供测试读取状态 */
	public static synchronized List<JSONObject> rows(String table, String... kv) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = db.optJSONArray(table);
		next: for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.optJSONObject(i);
			for (int k = 0; k < kv.length; k += 2) {
				if (!r.optString(kv[k]).equals(kv[k + 1])) {
					continue next;
				}
			}
			list.add(r);
		}
		return list;
	}

	private static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		String type = "application/json;charset=UTF-8";
		byte[] body = null;
		int code = 200;
		Map<String, String> params = new HashMap<String, String>();
		decode(uri.getRawQuery(), params);
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		Object answer = null;
		synchronized (StoreServer.class) {
			// The download is answered with a short text naming the version under the package
			// content type, not an actual APK as a real download would be.
			if (path.equals("/app/download/yigu.apk")) {
				type = "application/vnd.android.package-archive";
				answer = "yigu " + db.optJSONObject("update").optString("android_version");
			} else if (path.startsWith("/app/")) {
				p = params;
				String name = path.substring(5).replaceFirst("\\.action$", "");
				try {
					answer = ex instanceof HttpsExchange || !name.matches("login|loginreg|modpwd") ? answer(name)
							: no("请使用安全连接");
				} catch (RuntimeException e) {
					answer = no("参数不正确");
				}
			} else if (ex.getRequestMethod().equals("GET")) {
				int n = image(db, path.substring(1), new int[1]);
				if (n >= 0) {
					type = "image/png";
					try (InputStream in = StoreServer.class.getResourceAsStream("/store/image" + n % 3 + ".png")) {
						body = in.readAllBytes();
					}
					answer = "";
				}
			}
		}
		if (answer == null) {
			code = 404;
			answer = "{}";
		}
		if (body == null) {
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 数据中的图片路径按出现次序编号，seen[0] 为已数过的个数；返回 path 的序号，不是数据给出的图片为 -1 */
	private static int image(Object node, String path, int[] seen) {
		int n = -1;
		if (node instanceof JSONObject) {
			for (Iterator<String> k = ((JSONObject) node).keys(); n < 0 && k.hasNext();) {
				n = image(((JSONObject) node).opt(k.next()), path, seen);
			}
		} else if (node instanceof JSONArray) {
			for (int i = 0; n < 0 && i < ((JSONArray) node).length(); i++) {
				n = image(((JSONArray) node).opt(i), path, seen);
			}
		} else if (node instanceof String && ((String) node).matches("[^:]+\\.(jpg|png)")) {
			n = node.equals(path) ? seen[0] : -1;
			seen[0]++;
		}
		return n;
	}

	private static void decode(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8").trim());
			} catch (Exception e) {
				into.put(k, v);
			}
		}
	}

	/** 一个接口的回答：JSONObject、JSONArray，null 为 404 */
	private static Object answer(String name) {
		String mid = q("m_id");
		JSONObject mem = row("members", "m_id", mid);
		JSONObject ord = row("orders", "m_id", mid, "order_id", q("order_id"));
		JSONObject r;
		JSONArray a = new JSONArray();
		switch (name) {
		// 版本、首页、商品
		case "update":
			return db.optJSONObject("update");
		case "index":
			return o("roll", db.optJSONArray("roll"), "guess", db.optJSONArray("guess"));
		case "fruitList":
		case "specialtyList":
			return page(goodsItems(rows("goods", "class_id", q("classId"))));
		case "search":
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : rows("goods")) {
				if (s(g, "goods_name").contains(q("s_key")) || s(g, "class_id").equals(q("s_key"))) {
					found.add(g);
				}
			}
			return new JSONArray(goodsItems(found));
		case "goods":
			r = row("goods", "goods_id", q("goods_id"));
			return r == null ? null : pick(r, "goods_id", "goods_name", "mall_price", "retail_price", "goods_img",
					"goods_desc", "goods_unit");
		case "nextClass":
			for (JSONObject c : rows("classes", "parent", q("parentId"))) {
				JSONArray next = new JSONArray();
				for (JSONObject n : rows("classes", "parent", s(c, "id"))) {
					next.put(pick(n, "id", "name", "icon"));
				}
				a.put(set(pick(c, "id", "icon", "name"), "next", next));
			}
			return a;
		case "checkout":
			r = row("reports", "goods_id", q("goods_id"));
			JSONObject g = row("goods", "goods_id", q("goods_id"));
			if (r == null || g == null) {
				return no("无法追溯该商品安全监测信息");
			}
			return set(pick(r, "institution", "app_report", "inspectors", "in_date"), "goods_name", s(g, "goods_name"));
		// 食谱、资讯、活动、预订
		case "recipes":
			return page(list(rows("recipes"), "menu_img", "menu_name", "id"));
		case "menuInfo":
			r = row("recipes", "id", q("menu_id"));
			if (r == null) {
				return null;
			}
			for (JSONObject x : goodsItems(goodsOf(s(r, "goods")))) {
				a.put(set(x, "goods_standard", s(row("goods", "goods_id", s(x, "goods_id")), "goods_standard")));
			}
			return set(pick(r, "id", "menu_name", "menu_info", "menu_img", "roundup"),
					"num", rows("collects", "type", "2", "goods_id", s(r, "id")).size(), "goods", a);
		case "vogueList":
			return page(list(rows("news"), "n_id", "n_img", "n_name"));
		case "newsInfo":
			r = row("news", "n_id", q("n_id"));
			return r == null ? null : pick(r, "n_id", "n_name", "n_img", "n_content", "roundup");
		case "activityInfo":
			r = row("activities", "id", q("id"));
			return r == null ? null : set(pick(r, "title", "act_img", "top_img", "bg", "bottom_img", "remark",
					"start_date", "end_date"), "goods", new JSONArray(goodsItems(goodsOf(s(r, "goods")))));
		case "specialList":
			List<JSONObject> specials = new ArrayList<JSONObject>();
			for (JSONObject x : rows("specials")) {
				if (restTime(x) > 0 == q("type").equals("0")) {
					specials.add(set(special(x), "id", s(x, "id")));
				}
			}
			return page(specials);
		case "specialgoods":
			r = row("specials", "id", q("id"));
			return r == null ? null : set(special(r), "rest_time", restTime(r), "send_desc", s(r, "send_desc"),
					"goods_detail", s(row("goods", "goods_id", s(r, "goods_id")), "goods_desc"), "now", time(0),
					"end_date", time(end(r) - System.currentTimeMillis()));
		// 果篮
		case "basketList":
			return page(list(rows("baskets", "class_id", q("parentId")), "id", "m_id=id", "m_name", "m_amount",
					"m_period", "m_frequ", "m_img"));
		case "basketInfo":
			r = row("baskets", "id", q("id"));
			return r == null ? null : pick(r, "m_id=id", "m_name", "m_period", "m_frequ", "m_times", "retail_price",
					"m_amount", "m_img", "m_remark");
		case "addBasket":
			r = row("baskets", "id", q("id"));
			int n = num("buy_num");
			if (mem == null || r == null || n < 1) {
				return no(mem == null ? "请先登录" : "请选择果篮和数量");
			}
			r = basketOrder(mid, r, "0", "M" + String.format("%06d", seq + 1), money(n * d(r, "m_amount")));
			return set(ok("已生成果篮订单，请付款"), "id", s(r, "id"));
		case "payMyOrder":
			r = row("border", "m_id", mid, "id", q("id"));
			if (r == null || !s(r, "state").equals("0")) {
				return no("订单不存在或已付款");
			}
			if (!spend(mem, d(r, "c_amount"), s(r, "c_no"))) {
				return set(no("支付失败，账户余额不足"), "status", "-2");
			}
			set(r, "state", "1");
			return ok("支付成功");
		case "myBasket":
			return page(list(rows("border", "m_id", mid, "state", q("state")), "id", "c_no", "c_name", "m_img",
					"c_amount", "c_frequ", "c_period", "c_times"));
		case "myOrders":
			r = row("border", "m_id", mid, "c_no", q("c_no"));
			if (r == null) {
				return null;
			}
			return s(r, "state").equals("2")
					? pick(r, "c_amount", "c_frequ", "c_name", "c_no", "c_period", "c_times", "m_img", "m_date",
							"member_name", "mobile", "remark", "m_year", "week_date", "week_day", "province_code",
							"city_code", "area_code", "address")
					: pick(r, "c_amount", "c_frequ", "c_name", "c_no", "c_period", "c_times", "m_img", "m_desc");
		case "delMyOrder":
			r = row("border", "m_id", mid, "id", q("id"));
			if (r == null || !s(r, "state").equals("0")) {
				return no("只能删除未付款的果篮");
			}
			remove("border", r);
			return ok("删除成功");
		case "saveMyOrder":
			r = row("border", "m_id", mid, "c_no", q("card_no"));
			JSONObject addr = row("addresses", "m_id", mid, "receiver_id", q("addr_id"));
			String[] days = q("date").split(",");
			int month = num("month");
			if (r == null || !s(r, "state").equals("1")) {
				return no("该卡不能激活配送");
			}
			if (addr == null) {
				return no("请先添加收货地址");
			}
			if (month < 1 || month > 12 || days.length != (int) d(r, "c_frequ")) {
				return no("请选择配送月份和" + s(r, "c_frequ") + "个配送日期");
			}
			for (String day : days) {
				if (Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31) {
					return no("配送日期不正确");
				}
			}
			int year = Integer.parseInt(day(0).substring(0, 4)) + (month < Integer.parseInt(day(0).substring(5, 7)) ? 1 : 0);
			JSONObject regions = db.optJSONObject("regions");
			set(r, "state", "2", "m_date", day(0), "m_year", year, "week_date", month, "week_day", q("date"),
					"remark", q("remark"), "member_name", s(addr, "receiver_name"), "mobile", s(addr, "receiver_mobile"),
					"province_code", regions.optString(s(addr, "province")), "city_code", regions.optString(s(addr, "city")),
					"area_code", regions.optString(s(addr, "area")), "address", s(addr, "address"));
			for (JSONObject c : rows("cards", "card_no", q("card_no"))) {
				set(c, "status", "2");
			}
			return ok("激活成功，将按时为您配送");
		// 会员
		case "login":
			for (JSONObject u : rows("members")) {
				if (q("m_name").equals(s(u, "memberaccount")) || q("m_name").equals(s(u, "mobile"))
						|| q("m_name").equals(s(u, "membername"))) {
					if (!s(u, "pwd").equals(q("m_pwd"))) {
						return no("密码错误");
					}
					return set(ok("登录成功"), "m_id", s(u, "m_id"), "m_name", s(u, "memberaccount"));
				}
			}
			return no("用户不存在");
		case "s_letter":
			if (!mobile(q("mobile"))) {
				return no("手机号码格式不正确");
			}
			set(db.optJSONObject("sms"), q("mobile"), String.format("%06d", random.nextInt(1000000)));
			return ok("验证码已发送，请注意查收");
		case "loginreg":
			String m = q("m_name");
			if (!mobile(m) || !q("r_code").equals(smsCode(m))) {
				return no("验证码不正确");
			}
			if (!rows("members", "mobile", m).isEmpty() || !rows("members", "memberaccount", m).isEmpty()) {
				return no("该手机号已注册");
			}
			if (q("m_pwd").length() < 6) {
				return no("密码至少6位");
			}
			db.optJSONObject("sms").remove(m);
			r = add("members", o("m_id", id(), "memberaccount", m, "pwd", q("m_pwd"), "membername", m, "mobile", m,
					"email", "", "qq", "", "sex", "0", "birthday", "", "address", "", "balance", "0.00", "score", "0"));
			return set(ok("注册成功"), "m_id", s(r, "m_id"), "m_name", m);
		case "meminfo":
			return mem == null ? null : pick(mem, "membername", "balance", "score");
		case "findMember":
			return mem == null ? null : pick(mem, "address", "birthday", "email", "memberaccount", "membername",
					"mobile", "qq", "sex");
		case "editMember":
			if (mem == null || q("member_name").isEmpty()) {
				return no("用户名不能为空");
			}
			set(mem, "membername", q("member_name"), "sex", q("sex"), "email", q("email"), "qq", q("qq"),
					"birthday", q("birthday"), "address", q("address"));
			return ok("资料修改成功");
		case "editMobile":
			if (mem == null || !mobile(q("mobile")) || !q("code").equals(smsCode(q("mobile")))) {
				return no("验证码不正确");
			}
			if (!rows("members", "mobile", q("mobile")).isEmpty()) {
				return no("该手机号已被使用");
			}
			db.optJSONObject("sms").remove(q("mobile"));
			set(mem, "mobile", q("mobile"));
			return ok("手机号修改成功");
		case "modpwd":
			if (mem == null || !s(mem, "pwd").equals(q("oldpwd"))) {
				return no("原密码不正确");
			}
			if (q("newpwd").length() < 6) {
				return no("新密码至少6位");
			}
			set(mem, "pwd", q("newpwd"));
			return ok("密码修改成功");
		case "findpwd":
			r = mobile(q("mobile")) ? row("members", "mobile", q("mobile")) : null;
			if (r == null) {
				return no("该手机号未注册");
			}
			set(r, "pwd", String.format("%06d", random.nextInt(1000000)));
			set(db.optJSONObject("sms"), q("mobile"), s(r, "pwd"));
			// As with s_letter, the new password is not texted; it is only kept in the sms map for
			// smsCode().
			return ok("新密码已通过短信发送到您的手机");
		case "accountList":
			return page(list(reversed(rows("ledger", "m_id", mid)), "web_order_sn", "charge_type", "in_date",
					"charge_money", "balance"));
		// 购物车
		case "addCart":
			r = row("goods", "goods_id", q("goods_id"));
			n = num("buy_num");
			if (mem == null || r == null) {
				return no(mem == null ? "请先登录" : "商品不存在");
			}
			JSONObject line = row("cart", "m_id", mid, "cart_goods", q("goods_id"));
			int total = (line == null ? 0 : (int) d(line, "buy_num")) + n;
			if (total < 1) {
				return no("数量不能少于1");
			}
			if (line == null) {
				add("cart", o("id", id(), "m_id", mid, "cart_goods", q("goods_id"), "buy_num", total));
			} else {
				set(line, "buy_num", total);
			}
			return ok(n > 0 ? "已加入购物车" : "已减少数量");
		case "addBatCart":
			List<JSONObject> goods = goodsOf(q("goods"));
			if (mem == null || goods.isEmpty()) {
				return no(mem == null ? "请先登录" : "没有可加入的商品");
			}
			for (JSONObject x : goods) {
				line = row("cart", "m_id", mid, "cart_goods", s(x, "goods_id"));
				if (line == null) {
					add("cart", o("id", id(), "m_id", mid, "cart_goods", s(x, "goods_id"), "buy_num", 1));
				} else {
					set(line, "buy_num", (int) d(line, "buy_num") + 1);
				}
			}
			return ok("已加入购物车");
		case "cartList":
			for (JSONObject c : rows("cart", "m_id", mid)) {
				a.put(set(pick(c, "id", "cart_goods", "buy_num"), "goods", pick(row("goods", "goods_id",
						s(c, "cart_goods")), "goods_name", "mall_price", "retail_price", "goods_img")));
			}
			return a;
		case "delCart":
			r = row("cart", "m_id", mid, "id", q("cart_id"));
			if (r == null) {
				return no("购物车中没有该商品");
			}
			remove("cart", r);
			return ok("删除成功");
		case "cartConfirm":
			int count = 0;
			double sum = 0;
			for (JSONObject c : rows("cart", "m_id", mid)) {
				count += (int) d(c, "buy_num");
				sum += d(c, "buy_num") * d(row("goods", "goods_id", s(c, "cart_goods")), "mall_price");
			}
			r = o("count", count, "sum_money", money(sum), "pay_type", db.optJSONObject("pay_types"));
			addr = row("addresses", "m_id", mid, "is_default", "1");
			return addr == null ? r : set(r, "address", pick(addr, "receiver_id", "receiver_name", "receiver_mobile",
					"receiver_phone", "province", "city", "area", "address", "is_default"));
		case "sendTime":
			for (int i = 1; i <= 3; i++) {
				a.put(day(i));
			}
			return a;
		// 收货地址
		case "addrList":
			return new JSONArray(list(rows("addresses", "m_id", mid), "receiver_id", "receiver_name", "receiver_mobile",
					"province", "city", "area", "address", "is_default", "receiver_phone"));
		case "addrForm":
			r = p.containsKey("addr_id") ? row("addresses", "m_id", mid, "receiver_id", q("addr_id")) : new JSONObject();
			if (mem == null || r == null) {
				return no("地址不存在");
			}
			if (q("receiver_name").isEmpty() || q("address").isEmpty() || !mobile(q("receiver_mobile"))
					|| !db.optJSONObject("regions").has(q("province")) || !db.optJSONObject("regions").has(q("city"))) {
				return no("请填写完整的收货信息");
			}
			for (String k : "receiver_name receiver_mobile receiver_phone province city area address".split(" ")) {
				set(r, k, q(k));
			}
			if (p.containsKey("addr_id")) {
				return ok("地址修改成功");
			}
			add("addresses", set(r, "receiver_id", id(), "m_id", mid, "is_default",
					rows("addresses", "m_id", mid).isEmpty() ? "1" : "0"));
			return ok("地址添加成功");
		case "addrDefault":
			r = row("addresses", "m_id", mid, "receiver_id", q("addr_id"));
			if (r == null) {
				return no("地址不存在");
			}
			for (JSONObject x : rows("addresses", "m_id", mid)) {
				set(x, "is_default", x == r ? "1" : "0");
			}
			return ok("已设为默认地址");
		case "delAddr":
			r = row("addresses", "m_id", mid, "receiver_id", q("addr_id"));
			if (r == null) {
				return no("地址不存在");
			}
			remove("addresses", r);
			List<JSONObject> rest = rows("addresses", "m_id", mid);
			if (s(r, "is_default").equals("1") && !rest.isEmpty()) {
				set(rest.get(0), "is_default", "1");
			}
			return ok("地址已删除");
		// 订单、支付
		case "settle":
			List<JSONObject> cart = rows("cart", "m_id", mid);
			addr = row("addresses", "m_id", mid, "receiver_id", q("addr_id"));
			String pay = db.optJSONObject("pay_types").optString(q("pay_type"));
			if (cart.isEmpty() || pay.isEmpty() || addr == null) {
				return no(cart.isEmpty() ? "购物车是空的" : pay.isEmpty() ? "请选择支付方式" : "请选择收货地址");
			}
			for (JSONObject c : cart) {
				a.put(o("goods_id", s(c, "cart_goods"), "buy_num", s(c, "buy_num")));
				remove("cart", c);
			}
			r = order(mid, a, q("pay_type"), pay, addr, q("send_date"), q("order_remark"));
			if (q("pay_type").equals("1")) {
				ship(r);
			}
			return set(ok("订单提交成功"), "info", "订单提交成功", "order_id", s(r, "order_id"), "pay_type", q("pay_type"));
		case "pay":
			if (ord == null || !s(ord, "type").equals("0")) {
				return no("订单不存在或已付款");
			}
			if (!spend(mem, d(ord, "pay_money"), s(ord, "order_id"))) {
				return set(no("支付失败，账户余额不足"), "status", "-2");
			}
			set(ord, "pay_type", "4", "pay_label", "余额支付", "pay_state", "1");
			ship(ord);
			return ok("支付成功");
		case "upmpPay":
			double amount = ord != null && s(ord, "type").equals("0") ? d(ord, "pay_money")
					: p.containsKey("order_id") ? 0 : Double.parseDouble(q("money"));
			if (mem == null || amount <= 0) {
				return no("订单不存在或已付款");
			}
			// The tn is made up here from random digits and a counter, whereas in UnionPay's flow
			// the merchant backend obtains it from UnionPay. The tns entry is never read again, so
			// in this stub no plugin result marks an order paid or raises a balance.
			String tn = String.format("%010d%011d", random.nextInt(1000000000), seq++);
			set(db.optJSONObject("tns"), tn, o("m_id", mid, "order_id", q("order_id"), "money", money(amount)));
			return set(ok("请在银联支付控件中完成支付"), "tn", tn);
		case "orderList":
			for (JSONObject x : reversed(rows("orders", "m_id", mid, "type", q("type")))) {
				a.put(o("order", orderOut(x), "detailList", lines(x)));
			}
			return page(list(a));
		case "order":
			if (ord == null) {
				return null;
			}
			r = o("detailList", lines(ord), "order", orderOut(ord));
			return s(ord, "send_type").equals("1") ? set(r, "send", ord.opt("send")) : set(r, "take", ord.opt("take"));
		case "orderDel":
			if (ord == null || !s(ord, "type").equals("0")) {
				return no("只能删除待付款的订单");
			}
			remove("orders", ord);
			return ok("订单已删除");
		case "receipt":
			if (ord == null || !s(ord, "type").equals("1")) {
				return no("该订单不能确认收货");
			}
			set(ord, "type", "2", "pay_state", "1");
			node(ord, "已签收，签收人：" + q("signing_name"));
			return ok("确认收货成功");
		case "wuliuInfo":
			if (ord == null) {
				return no("订单不存在");
			}
			r = o("order_state", STATES[(int) d(ord, "type")], "send_type", s(ord, "send_type"));
			if (s(ord, "send_type").equals("1") && !s(ord, "type").equals("0")) {
				set(r, "driverName", s(db.optJSONObject("driver"), "driverName"),
						"mobile", s(db.optJSONObject("driver"), "mobile"), "logistList", ord.opt("nodes"));
			}
			return r;
		case "appraise":
			if (ord == null || !s(ord, "type").equals("2") || ord.has("comment")) {
				return no("该订单不能评价");
			}
			r = new JSONObject();
			for (String k : "whole attitude speed price quality feelings".split(" ")) {
				set(r, k, String.valueOf(Float.parseFloat(q(k))));
			}
			set(ord, "comment", set(r, "other", q("other")));
			return ok("评价成功");
		case "comment":
			return ord == null ? null : ord.has("comment") ? ord.opt("comment") : a;
		case "refund":
			if (ord == null || !s(ord, "type").equals("2") || ord.has("refund")) {
				return no("该订单不能申请退换货");
			}
			double back = 0;
			for (String part : q("goods").split("#")) {
				String[] gc = part.split(",");
				line = null;
				for (JSONObject x : list(ord.optJSONArray("lines"))) {
					line = s(x, "goods_id").equals(gc[0]) ? x : line;
				}
				n = Integer.parseInt(gc[1]);
				if (line == null || n < 1 || n > d(line, "buy_num")) {
					return no("退换货数量不正确");
				}
				back += n * d(line, "order_price");
				g = row("goods", "goods_id", gc[0]);
				a.put(o("goods_id", gc[0], "goods_name", s(g, "goods_name"), "goods_img", s(g, "goods_img"),
						"refund_money", money(n * d(line, "order_price")), "refund_num", n));
			}
			set(ord, "is_refund", "1", "refund", o("order_id", s(ord, "order_id"), "refund_id", id(),
					"refund_type", q("refund_type"), "req_user_name", q("m_name"), "refund_money", money(back),
					"refund_reason", q("refund_reason"), "req_date", time(0), "goods", a));
			return ok("申请已提交，请耐心等待审核");
		case "refundList":
			if (ord != null && ord.has("refund")) {
				a.put(ord.opt("refund"));
			}
			return a;
		// 收藏
		case "addCollect":
			r = target(q("type"), q("goods_id"));
			if (mem == null || r == null) {
				return no("收藏的内容不存在");
			}
			if (row("collects", "m_id", mid, "type", q("type"), "goods_id", q("goods_id")) != null) {
				return no("您已经收藏过了");
			}
			add("collects", o("id", id(), "m_id", mid, "type", q("type"), "goods_id", q("goods_id")));
			return ok("收藏成功");
		case "delCollect":
			r = row("collects", "m_id", mid, "id", q("c_id"));
			if (r == null) {
				return no("收藏不存在");
			}
			remove("collects", r);
			return ok("已取消收藏");
		case "collectList":
			for (JSONObject c : reversed(rows("collects", "m_id", mid))) {
				JSONObject t = target(s(c, "type"), s(c, "goods_id"));
				boolean isGoods = s(c, "type").equals("1");
				a.put(set(pick(c, "id", "goods_id", "type"), "name", s(t, isGoods ? "goods_name" : "menu_name"),
						"mall_price", s(t, "mall_price"), "retail_price", s(t, "retail_price"),
						"img", s(t, isGoods ? "goods_img" : "menu_img")));
			}
			return page(list(a));
		// 卡券
		case "exchange":
			r = row("cards", "card_no", q("card_no"));
			if (r == null) {
				return no("卡号不存在，请核对后重试");
			}
			String err = s(r, "status").equals("2") ? "该卡已使用"
					: !s(r, "m_id").isEmpty() && !s(r, "m_id").equals(mid) ? "该卡已被其他会员绑定" : null;
			JSONObject card = o("type", s(r, "card_type"), "card_no", s(r, "card_no"));
			if (s(r, "card_type").equals("M")) {
				JSONObject b = row("baskets", "id", s(r, "basket"));
				for (JSONObject x : list(b.optJSONArray("goods"))) {
					a.put(set(pick(x, "goods_name", "goods_num"), "card_times", s(b, "m_times")));
				}
				set(card, "card_frequ", s(b, "m_frequ"), "card_period", s(b, "m_period"), "card_times",
						s(b, "m_times"), "card_name", s(b, "m_name"), "goods", a);
			}
			if (s(r, "card_type").equals("P")) {
				for (JSONObject x : list(r.optJSONArray("goods"))) {
					a.put(set(pick(row("goods", "goods_id", s(x, "goods_id")), "goods_name", "goods_unit", "goods_id"),
							"goods_alias", s(r, "alias"), "goods_num", s(x, "goods_num")));
				}
				set(card, "goods", a);
			}
			return set(card, "status", err == null ? "0" : "1",
					"msg", err != null ? err : s(r, "status").equals("1") ? "请输入卡密码激活" : "该卡已激活");
		case "cardRelation":
			r = row("cards", "card_no", q("card_no"));
			err = cardError(r, mem, "MP");
			if (err == null && !s(r, "status").equals("1")) {
				err = "该卡已激活";
			}
			if (err != null) {
				return no(err);
			}
			set(r, "m_id", mid, "status", "0");
			if (s(r, "card_type").equals("M")) {
				basketOrder(mid, row("baskets", "id", s(r, "basket")), "1", s(r, "card_no"), s(r, "amount"));
			}
			return ok("激活成功");
		case "recharge":
			r = row("cards", "card_no", q("card_no"));
			err = cardError(r, mem, "C");
			if (err != null) {
				return no(err);
			}
			ledger(mem, s(r, "card_no"), "充值", d(r, "amount"));
			set(r, "m_id", mid, "status", "2");
			return ok("充值成功，余额增加" + s(r, "amount") + "元");
		case "countryside":
			r = row("cards", "card_no", q("card_no"));
			err = cardError(r, mem, "F");
			if (err == null && (!q("m_date").matches("\\d{4}-\\d{2}-\\d{2}") || q("m_date").compareTo(day(0)) < 0)) {
				err = "请选择正确的日期";
			}
			if (err != null) {
				return no(err);
			}
			set(r, "m_id", mid, "status", "2", "m_date", q("m_date"), "remark", q("remark"));
			return ok("预约成功，请按时前往");
		case "cardExchange":
			r = row("cards", "m_id", mid, "card_no", q("card_no"), "card_type", "P", "status", "0");
			addr = row("addresses", "m_id", mid, "receiver_id", q("addr_id"));
			if (r == null) {
				return no("请先激活该卡");
			}
			for (JSONObject x : list(r.optJSONArray("goods"))) {
				if (s(x, "goods_id").equals(q("goods_id"))) {
					a.put(o("goods_id", s(x, "goods_id"), "buy_num", s(x, "goods_num")));
				}
			}
			if (a.length() == 0) {
				return no("该卡不含此商品");
			}
			if (addr == null && q("send_type").equals("1")) {
				return no("请选择收货地址");
			}
			ord = order(mid, a, "card", "卡券兑换", q("send_type").equals("1") ? addr : null, q("send_date"), q("remark"));
			set(ord, "pay_state", "1");
			ship(ord);
			set(r, "status", "2", "order_id", s(ord, "order_id"));
			return ok("兑换成功，订单已生成");
		case "cardList":
			return page(list(rows("cards", "m_id", mid, "card_type", q("card_type")), "card_no", "amount",
					"card_end", "status", "order_id", "card_type"));
		case "buyCard":
			if (mem == null || !"gs yp ty tc".contains(q("card_name")) || q("card_name").length() != 2
					|| !mobile(q("mobile")) || q("m_name").isEmpty()) {
				return no("请填写完整的购卡信息");
			}
			add("buys", o("m_id", mid, "m_name", q("m_name"), "mobile", q("mobile"), "card_name", q("card_name"),
					"remark", q("remkar"), "in_date", time(0)));
			return ok("提交成功，客服将尽快与您联系");
		// 留言、意见
		case "leaveMsg":
			if (mem == null || q("content").isEmpty()) {
				return no("留言内容不能为空");
			}
			add("msgs", o("id", id(), "m_id", mid, "content", q("content"), "in_date", time(0)));
			return ok("留言成功");
		case "leaveList":
			for (JSONObject x : reversed(rows("msgs", "m_id", mid))) {
				r = set(pick(x, "id", "content", "in_date"), "membername", s(mem, "membername"), "type", "0",
						"is_reply", x.has("reply") ? "1" : "0");
				a.put(x.has("reply") ? set(r, "msg", x.opt("reply")) : r);
			}
			return page(list(a));
		case "suggestion":
			if (q("sug_content").isEmpty()) {
				return no("请填写您的意见");
			}
			add("feedback", o("m_id", mid, "m_name", q("m_name"), "sug_id", q("sug_id"), "content", q("sug_content"),
					"in_date", time(0)));
			return ok("感谢您的宝贵意见");
		default:
			return null;
		}
	}

	// ---- 业务小工具 ----

	private static List<JSONObject> goodsItems(List<JSONObject> goods) {
		return list(goods, "goods_id", "goods_name", "mall_price", "retail_price", "goods_img");
	}

	/** 逗号分隔的商品号对应的商品 */
	private static List<JSONObject> goodsOf(String ids) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : ids.split(",")) {
			JSONObject g = row("goods", "goods_id", id.trim());
			if (g != null) {
				list.add(g);
			}
		}
		return list;
	}

	private static JSONObject target(String type, String id) {
		return type.equals("1") ? row("goods", "goods_id", id) : type.equals("2") ? row("recipes", "id", id) : null;
	}

	private static long end(JSONObject special) {
		return loaded + (long) (d(special, "days") * DAY);
	}

	private static long restTime(JSONObject special) {
		return (end(special) - System.currentTimeMillis()) / 1000;
	}

	private static JSONObject special(JSONObject x) {
		JSONObject g = row("goods", "goods_id", s(x, "goods_id"));
		return set(pick(g, "goods_id", "goods_img", "goods_name", "retail_price"),
				"ordered_num", s(x, "ordered_num"), "short_desc", s(x, "short_desc"), "tuan_price", s(x, "tuan_price"));
	}

	private static JSONObject basketOrder(String mid, JSONObject b, String state, String cNo, String amount) {
		return add("border", o("id", id(), "m_id", mid, "c_no", cNo, "c_name", s(b, "m_name"), "m_img", s(b, "m_img"),
				"c_amount", amount, "c_frequ", s(b, "m_frequ"), "c_period", s(b, "m_period"),
				"c_times", s(b, "m_times"), "m_desc", s(b, "m_remark"), "state", state));
	}

	/** 卡号、类型、密码、状态、归属的检查，通过时为 null */
	private static String cardError(JSONObject c, JSONObject mem, String types) {
		if (mem == null) {
			return "请先登录";
		}
		if (c == null || !types.contains(s(c, "card_type"))) {
			return "卡号不存在或不能在此使用";
		}
		if (!s(c, "card_pwd").equals(q("card_pwd"))) {
			return "卡密码错误";
		}
		if (s(c, "status").equals("2")) {
			return "该卡已使用";
		}
		return s(c, "m_id").isEmpty() || s(c, "m_id").equals(s(mem, "m_id")) ? null : "该卡已被其他会员绑定";
	}

	/** 余额支付：余额不足时为 false */
	private static boolean spend(JSONObject mem, double amount, String sn) {
		if (mem == null || d(mem, "balance") < amount - 0.001) {
			return false;
		}
		ledger(mem, sn, "消费", -amount);
		return true;
	}

	private static void ledger(JSONObject mem, String sn, String type, double delta) {
		set(mem, "balance", money(d(mem, "balance") + delta));
		add("ledger", o("m_id", s(mem, "m_id"), "web_order_sn", sn, "charge_type", type, "in_date", time(0),
				"charge_money", money(Math.abs(delta)), "balance", s(mem, "balance")));
	}

	/** 新订单：lines 为 {goods_id, buy_num}，按商城价计价；addr 为 null 时自取 */
	private static JSONObject order(String mid, JSONArray lines, String payType, String payLabel, JSONObject addr,
			String sendDate, String remark) {
		double sum = 0;
		for (JSONObject l : list(lines)) {
			set(l, "order_price", s(row("goods", "goods_id", s(l, "goods_id")), "mall_price"));
			sum += d(l, "buy_num") * d(l, "order_price");
		}
		JSONObject mem = row("members", "m_id", mid);
		JSONObject ord = o("order_id", String.format("%08d", Integer.parseInt(id())), "m_id", mid, "type", "0",
				"pay_type", payType, "pay_label", payLabel, "pay_state", "0", "send_type", addr == null ? "0" : "1",
				"send_addr_id", s(addr, "receiver_id"), "order_remark", remark, "send_date", sendDate,
				"in_date", time(0), "pay_money", money(sum), "is_refund", "0", "lines", lines, "nodes", new JSONArray(),
				"take", o("take_name", s(mem, "membername"), "take_mobile", s(mem, "mobile")));
		if (addr != null) {
			set(ord, "send", pick(addr, "member_name=receiver_name", "mobile=receiver_mobile", "province_code=province",
					"area_code=area", "city_code=city", "address"));
		}
		node(ord, "订单已提交");
		return add("orders", ord);
	}

	/** 出库配送：转为待收货 */
	private static void ship(JSONObject ord) {
		set(ord, "type", "1");
		node(ord, s(ord, "send_type").equals("1") ? "商品已出库，配送员正在配送" : "商品已备好，请到门店自取");
	}

	private static void node(JSONObject ord, String text) {
		ord.optJSONArray("nodes").put(o("time", time(0), "node", text));
	}

	private static JSONObject orderOut(JSONObject x) {
		return set(pick(x, "order_id", "pay_money", "send_type", "is_refund", "pay_state", "send_addr_id",
				"order_remark", "payment=pay_money", "in_date", "send_date"), "order_state",
				STATES[(int) d(x, "type")], "pay_type", s(x, "pay_label"), "send_fee", "0.00", "card_fee", "0.00",
				"pack_fee", "0.00");
	}

	private static JSONArray lines(JSONObject ord) {
		JSONArray a = new JSONArray();
		for (JSONObject l : list(ord.optJSONArray("lines"))) {
			JSONObject g = row("goods", "goods_id", s(l, "goods_id"));
			a.put(set(pick(l, "goods_id", "buy_num", "order_price"), "goods_img", s(g, "goods_img"),
					"goods_name", s(g, "goods_name"), "sum_price", money(d(l, "buy_num") * d(l, "order_price"))));
		}
		return a;
	}

	// ---- 通用小工具 ----

	private static String q(String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static int num(String key) {
		return Integer.parseInt(q(key));
	}

	private static boolean mobile(String s) {
		return s.matches("1\\d{10}");
	}

	private static String id() {
		return String.valueOf(++seq);
	}

	private static String s(JSONObject o, String key) {
		return o == null ? "" : o.optString(key);
	}

	private static double d(JSONObject o, String key) {
		return Double.parseDouble(s(o, key).isEmpty() ? "0" : s(o, key));
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String time(long offset) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
				.format(new Date(System.currentTimeMillis() + offset));
	}

	/** 今天起第 n 天的日期，yyyy-MM-dd */
	private static String day(int n) {
		return time(n * DAY).substring(0, 10);
	}

	private static JSONObject row(String table, String... kv) {
		List<JSONObject> list = rows(table, kv);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 表 table 末尾加一行，也供测试布置状态 */
	public static synchronized JSONObject add(String table, JSONObject row) {
		db.optJSONArray(table).put(row);
		return row;
	}

	private static void remove(String table, JSONObject row) {
		JSONArray a = db.optJSONArray(table);
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == row) {
				a.remove(i);
				return;
			}
		}
	}

	private static List<JSONObject> reversed(List<JSONObject> list) {
		Collections.reverse(list);
		return list;
	}

	/** 每行取出几个键，键写作 "新键=原键" 时改名 */
	private static List<JSONObject> list(List<JSONObject> rows, String... keys) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			out.add(keys.length == 0 ? r : pick(r, keys));
		}
		return out;
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	/** 分页：page 从 1 起，每页 pageSize 条（默认 10） */
	private static JSONArray page(List<JSONObject> list) {
		int page = p.containsKey("page") ? num("page") : 1;
		int size = p.containsKey("pageSize") ? num("pageSize") : 10;
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
			a.put(list.get(i));
		}
		return a;
	}

	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			int i = k.indexOf('=');
			set(o, i < 0 ? k : k.substring(0, i), s(src, i < 0 ? k : k.substring(i + 1)));
		}
		return o;
	}

	private static JSONObject ok(String msg) {
		return o("status", "0", "msg", msg);
	}

	private static JSONObject no(String msg) {
		return o("status", "1", "msg", msg);
	}

	private static JSONObject o(Object... kv) {
		return set(new JSONObject(), kv);
	}

	/** 逐对写入；JSON 以外的值都写成字符串 */
	private static JSONObject set(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) {
				Object v = kv[i + 1];
				o.put((String) kv[i], v instanceof JSONObject || v instanceof JSONArray ? v : String.valueOf(v));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
