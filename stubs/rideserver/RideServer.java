/* 约约顺风车后台（203.0.113.10 上的 /RideServer、/YueYueRideServer、/AppServer、/YueYueRideServerSystem）的替身（stand-in）:
 * 真正的后台拿不到，这里用 JDK 自带的 HttpServer 在 127.0.0.1 的空闲端口上回答 App 调用的接口，
 * 四个根路径都接受，按根路径后面的部分（如 "api/driver/remindOn"）分派。状态全在内存里：用户、验证码、订单、
 * 优惠券、钱包、评价……。发不了短信，验证码用 System.out 打出来，测试用 lastCode 取。
 * 回答的信封是 BaseBean 读的 {"status":"1","errCode":0,"message":...,"data":...}，data 的字段名与 App 的 bean 一致。 */
package rideserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class RideServer {

	private static final String[] ROOTS = { "RideServer", "YueYueRideServer", "AppServer", "YueYueRideServerSystem" };
	private static final int PAGE = 10;// 每页条数
	private static final long CODE_LIFE = 10 * 60 * 1000L;// 验证码有效期
	private static final int MAX_ANSWER = 3;// 一个订单最多几位车主应答
	private static final long DAY = 24 * 3600 * 1000L;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private HttpServer server;
	private ExecutorService executor;
	private final Random random = new Random();
	private int seq = 1000;
	private long clockOffset;

	private final Map<String, User> users = new LinkedHashMap<>();// 手机号 -> 用户
	private final Map<String, String[]> codes = new HashMap<>();// 手机号 -> {验证码, 发送时间}
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();// 上传的图片
	private final List<Map<String, Object>> complaints = new ArrayList<>();
	private int latestVersionNo;// 最新版本号，0 = 没有更新
	private String latestVersionName = "1.0";
	private boolean latestForced;
	private boolean bankCardApply = true;// 财务后台：今天是否受理银行卡提现
	private final byte[] apk = "约约顺风车安装包".getBytes(StandardCharsets.UTF_8);

	// ===== 对外（测试、启动命令）=====

	/** 在 127.0.0.1 的空闲端口上启动 */
	public static RideServer start() {
		RideServer s = new RideServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("启动失败", e);
		}
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "RideServer");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws InterruptedException {
		RideServer s = start();
		System.out.println("约约顺风车后台替身已启动: http://" + s.getHost());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getHost() {
		return "127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** 最近发给这个手机号的验证码 */
	public synchronized String lastCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	/** 这个手机号当前登录的 token */
	public synchronized String tokenOf(String mobile) {
		User u = users.get(mobile);
		return u == null ? null : u.token;
	}

	/** 这个手机号登录时登记的极光推送注册 ID */
	public synchronized String registrationIdOf(String mobile) {
		return users.get(mobile).registrationId;
	}

	/** 这个手机号在别的设备上登录了：旧的 token 不再认识 */
	public synchronized void expire(String mobile) {
		users.get(mobile).token = UUID.randomUUID().toString().replace("-", "");
	}

	/** 后台审核司机资料：通过（validated 2）或拒绝（1，附原因） */
	public synchronized void review(String mobile, boolean pass, String reason) {
		User u = users.get(mobile);
		u.validated = u.idCardValid = u.vehLicValid = pass ? "2" : "1";
		u.reason = pass ? "" : reason;
	}

	/** 财务处理最早一笔待处理的提现：成功（2）或失败（3，附原因，退回余额） */
	public synchronized void settleCash(String mobile, boolean pass, String reason) {
		User u = users.get(mobile);
		u.cashins.stream().filter(c -> "1".equals(c.get("status"))).reduce((a, b) -> b).ifPresent(c -> {
			c.put("status", pass ? "2" : "3");
			c.put("reason", pass ? "" : reason);
			if (!pass) {
				u.bill("3", Double.parseDouble((String) c.get("cash")), "", "", now());
			}
		});
	}

	/** 财务后台开关：今天是否受理银行卡提现 */
	public synchronized void setBankCardApply(boolean allowed) {
		bankCardApply = allowed;
	}

	/** 支付平台（支付宝/微信）通知：这个订单未完成的交易已付款 */
	public synchronized void payNotify(String orderId) {
		Order o = orders.get(orderId);
		if (o.tradeNo != null) {
			paid(o, o.tradeCoupon, o.tradeAmount, true);
		}
	}

	/** 设置最新版本（versionNo 大于 App 的版本号就有更新）；forced = 强制升级 */
	public synchronized void setLatestVersion(int versionNo, String versionName, boolean forced) {
		latestVersionNo = versionNo;
		latestVersionName = versionName;
		latestForced = forced;
	}

	/** 把服务器的时钟往后拨（出发时间到了：等待中的订单失效，已确认的行程开始） */
	public synchronized void advanceClock(long millis) {
		clockOffset += millis;
	}

	// ===== 状态 =====

	private static class User {
		String id, mobile, token, role, nickName = "", name = "", sex = "1", myPic = "", registrationId = "";// registrationId：极光推送发到哪台设备
		String validated = "9", idCardValid = "9", vehLicValid = "9", reason = "", idCardUrl = "", vehLicUrl = "";
		Map<String, String> car;
		boolean remind = true;// 接单提醒：与 App 的开关一样，默认开着，直到 remindOff
		double lat, lng;
		long posTime;
		double income;
		String cardNo = "", aliPayNo = "", couponMsg;
		boolean newCoupon;
		final List<Map<String, Object>> routes = new ArrayList<>();
		final List<Coupon> coupons = new ArrayList<>();
		final List<Map<String, Object>> payments = new ArrayList<>();// 账单，最新的在前
		final List<Map<String, Object>> cashins = new ArrayList<>();// 提现记录，最新的在前
		final List<Map<String, Object>> comments = new ArrayList<>();// 收到的评价，最新的在前

		void bill(String type, double money, String origin, String dest, long time) {
			payments.add(0, m("createdOn", time, "type", type, "money", String.format("%.2f", money), "origin", origin, "dest", dest));
		}

		double score() {
			double avg = comments.stream().mapToDouble(c -> (Double) c.get("score")).average().orElse(5.0);
			return Math.round(avg * 10) / 10.0;
		}
	}

	private static class Coupon {
		final String id, name;
		final int money;
		final long expire;
		boolean used;

		Coupon(String id, String name, int money, long expire) {
			this.id = id;
			this.name = name;
			this.money = money;
			this.expire = expire;
		}
	}

	private static class Order {
		String id, origin, dest, remarks, status = "1", chosen, cancelmsg = "";
		User passenger;
		double oLat, oLng, dLat, dLng, distance, score;
		long departTime, createTime;
		int advicePrice, price, actPaid;
		final Map<String, Integer> answers = new LinkedHashMap<>();// 应答的司机 id -> 报价，先到的在前
		final Set<String> sent = new HashSet<>();// 已推送（或已看到）的司机
		final Set<String> seen = new HashSet<>();// 已看到的司机：列表里看过、打开过或抢过
		final Set<String> hidden = new HashSet<>();// 从自己的列表里删除了这个订单的用户
		String tradeNo;// 未完成的支付宝/微信交易
		Coupon tradeCoupon;
		int tradeAmount;

		/** 车主看到了这个订单（看到也就通知到了） */
		void see(User d) {
			sent.add(d.id);
			seen.add(d.id);
		}
	}

	/** 服务器的时钟（advanceClock 拨过的） */
	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private String nextId() {
		return String.valueOf(++seq);
	}

	/** 出发时间到了：没选定车主的订单失效（8），已确认的行程开始（4） */
	private void tick() {
		long now = now();
		for (Order o : orders.values()) {
			if (o.departTime <= now) {
				if ("1".equals(o.status)) {
					o.status = "8";
					o.tradeNo = null;
				} else if ("3".equals(o.status)) {
					o.status = "4";
				}
			}
		}
	}

	// ===== 请求 =====

	private static class Req {
		String method, path, token;
		final Map<String, List<String>> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String p(String k) {
			List<String> v = params.get(k);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		String p(String k, String def) {
			String v = p(k);
			return v == null || v.isEmpty() ? def : v;
		}

		List<String> all(String k) {
			List<String> v = params.get(k);
			return v == null ? new ArrayList<>() : v;
		}

		double d(String k) {
			return num(k, 0);
		}

		int i(String k, int def) {
			return (int) num(k, def);
		}

		double num(String k, double def) {
			try {
				return Double.parseDouble(p(k));
			} catch (RuntimeException e) {
				return def;
			}
		}

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	/** 业务错误：status "0"（或调用方要求的 status），errCode，中文提示，可带 data */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String status;
		final int code;
		final Object data;

		Fail(int code, String msg) {
			this("0", code, msg, null);
		}

		Fail(String status, int code, String msg, Object data) {
			super(msg);
			this.status = status;
			this.code = code;
			this.data = data;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = read(ex);
			String path = r.path.replaceAll("^/+", "");
			int slash = path.indexOf('/');
			String root = slash < 0 ? path : path.substring(0, slash);
			if (!Arrays.asList(ROOTS).contains(root)) {
				send(ex, 404, "text/plain", "没有这个地址".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String api = slash < 0 ? "" : path.substring(slash + 1);
			Object reply;
			synchronized (this) {
				tick();
				try {
					reply = dispatch(api, r);
				} catch (Fail f) {
					reply = envelope(f.status, f.code, f.getMessage(), f.data);
				}
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "没有这个地址".getBytes(StandardCharsets.UTF_8));
			} else if (reply instanceof byte[]) {
				send(ex, 200, api.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", (byte[]) reply);
			} else if (reply instanceof String) {
				String s = (String) reply;
				send(ex, 200, s.startsWith("<?xml") ? "text/xml; charset=UTF-8" : "text/html; charset=UTF-8",
						s.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** 读出方法、路径、token，GET 参数、表单和 multipart 内容（重复的 key 全部保留） */
	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		r.token = ex.getRequestHeaders().getFirst("token");
		parseQuery(ex.getRequestURI().getRawQuery(), r);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("multipart/form-data")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (b.find()) {
				parseMultipart(body, b.group(1), r);
			}
		} else if (type != null && type.contains("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8), r);
		}
		return r;
	}

	private static void parseQuery(String q, Req r) {
		if (q == null) {
			return;
		}
		for (String item : q.split("&")) {
			if (item.isEmpty()) {
				continue;
			}
			int i = item.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? item : item.substring(0, i), StandardCharsets.UTF_8);
			r.add(k, i < 0 ? "" : URLDecoder.decode(item.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {// "--" 是结束标志
			int start = pos + delim.length(), next = all.indexOf(delim, start), head = all.indexOf("\r\n\r\n", start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String header = new String(all.substring(start, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = all.substring(head + 4, Math.max(head + 4, next - 2)).getBytes(StandardCharsets.ISO_8859_1);// 去掉内容后的 \r\n
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(header);
			if (name.find()) {
				if (header.contains("filename=")) {
					r.files.put(name.group(1), content);
				} else {
					r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	// ===== 信封 =====

	/** m("键", 值, "键", 值, ...) 按顺序做成 Map（JSON 对象） */
	private static <T> Map<String, T> m(Object... kv) {
		Map<String, T> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			@SuppressWarnings("unchecked")
			T v = (T) kv[i + 1];
			map.put((String) kv[i], v);
		}
		return map;
	}

	private static Map<String, Object> envelope(String status, int errCode, String message, Object data) {
		Map<String, Object> e = m("status", status, "errCode", errCode, "message", message);
		if (data != null) {
			e.put("data", data);
		}
		return e;
	}

	private static Map<String, Object> ok(Object data) {
		return envelope("1", 0, "成功", data);
	}

	/** 需要登录的接口：token 缺失或不认识 -> errCode 2000，App 清掉登录信息去重新登录 */
	private User user(Req r) {
		User u = optUser(r);
		if (u == null) {
			throw new Fail(2000, "登录已失效，请重新登录");
		}
		return u;
	}

	/** 不登录也能用的接口：没有 token 返回 null，token 不认识仍是 2000 */
	private User optUser(Req r) {
		if (r.token == null || r.token.isEmpty()) {
			return null;
		}
		return users.values().stream().filter(u -> r.token.equals(u.token)).findFirst()
				.orElseThrow(() -> new Fail(2000, "登录已失效，请重新登录"));
	}

	private Order order(Req r, String key) {
		Order o = orders.get(r.p(key, ""));
		if (o == null) {
			throw new Fail(10000, "订单不存在");
		}
		return o;
	}

	private Order ownOrder(Req r, User u) {
		Order o = order(r, "orderId");
		if (o.passenger != u) {
			throw new Fail(10000, "订单不存在");
		}
		return o;
	}

	private static <T> List<T> page(List<T> list, int nowPage) {
		int from = Math.max(0, (nowPage - 1) * PAGE);
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	private static int maxPages(List<?> list) {
		return Math.max(1, (list.size() + PAGE - 1) / PAGE);
	}

	// ===== 分派 =====

	private Object dispatch(String api, Req r) {
		boolean post = "POST".equals(r.method);
		switch (api) {
		// ---- 账户 ----
		case "api/common/identify":
			return identify(r);
		case "api/common/login":
			return login(r, false);
		case "api/common/register":
			return login(r, true);
		case "api/common/setUser":
			return setUser(r);
		case "api/common/version":
			return ok(m("update", latestVersionNo > r.i("versionNo", 0), "isUsed", !latestForced,
					"updUrl", "http://" + getHost() + "/AppServer/download/yueyue.apk",
					"fileSize", (double) Math.max(1, (apk.length + 1023) / 1024), "updContent", "修复了一些问题，体验更流畅"));
		case "update.txt":// 设置页“检查更新”
			return m("status", "1", "errCode", 0, "message", "成功", "versionInfo", m("versionNo", latestVersionNo,
					"versionName", latestVersionName, "publicTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now())),
					"packageSize", Math.max(1, (apk.length + 1023) / 1024), "content", "修复了一些问题，体验更流畅",
					"downloadUrl", "http://" + getHost() + "/AppServer/download/yueyue.apk"));
		case "download/yueyue.apk":
			return apk;
		case "config.xml":// ConfigManager 下载的配置（/YueYueRideServerSystem/config.xml）
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config><version>1</version><host>" + getHost()
					+ "</host><coupon>1</coupon><insurance>1</insurance></config>\n";
		// ---- 司机认证 ----
		case "api/common/srhCarType":
			return srhCarType(r.p("srhKey", ""));
		case "api/common/proof":
			return ok(proof(user(r)));
		case "api/common/proof/carType":
			return setCar(r);
		case "api/common/proof/idCard":
			return upload(r, "idCardPic");
		case "api/common/proof/vehicleLic":
			return upload(r, "vehicleLicPic");
		// ---- 常用路线 ----
		case "api/common/route":
			return ok(user(r).routes);
		case "api/common/route/add":
		case "api/common/route/update":
			return saveRoute(r, api.endsWith("update"));
		case "api/common/route/delete": {
			User u = user(r);
			u.routes.removeIf(x -> r.all("routeIds").contains(x.get("id")));
			return ok(null);
		}
		// ---- 公共 ----
		case "api/common/sharePage": {
			String mobile = r.p("mobile", "");
			return ok(m("content", "我在约约顺风车领到了优惠券，一起顺路出行吧！",
					"url", "http://" + getHost() + "/AppServer/page/share?mobile=" + mobile));
		}
		case "api/common/advicePrice":
			return ok(String.valueOf(advicePrice(r.d("distance"))));
		case "api/common/mstCancelMsg":
			return ok(phrases("cancelMsg", CANCEL_MSG.get(r.p("identify", "1"))));
		case "api/common/mstComplaint":
			return ok(phrases("complaint", COMPLAINT.get(r.p("identify", "2"))));
		case "api/common/complain": {
			User u = user(r);
			Order o = order(r, "orderId");
			complaints.add(m("orderId", o.id, "identify", r.p("identify"), "complaint", r.p("complaint"),
					"from", u.mobile, "createdOn", now()));
			return ok(null);
		}
		case "api/common/chkHelp":
			return ok(Integer.toHexString(help("2".equals(r.p("type")) ? "passenger" : "driver").hashCode()));
		// ---- 乘客 ----
		case "api/passenger/home":
			return ok(home(optUser(r), r));
		case "api/passenger/chkAddr":
			return ok(m("result", checkAddr(r.d("originLat"), r.d("originLng"), r.d("destLat"), r.d("destLng")) ? 1 : 0));
		case "api/passenger/newOrder":
			return ok(view(newOrder(r, user(r), null), user(r)));
		case "api/passenger/newOrder/renew": {
			User u = user(r);
			return ok(view(newOrder(r, u, ownOrder(renamed(r, "oldOrderId"), u)), u));
		}
		case "api/passenger/orderDtl": {
			User u = user(r);
			return ok(view(ownOrder(r, u), u));
		}
		case "api/passenger/choose":
			return choose(r);
		case "api/passenger/cancel":
			return passengerCancel(r);
		case "api/passenger/orderList":
			return passengerList(r);
		case "api/passenger/history":
			return passengerHistory(r, post);
		case "api/passenger/driverinfo":
			return driverInfo(r);
		case "api/passenger/driverinfo/comment": {
			User d = byId(r.p("driverId", ""));
			return ok(page(d.comments, r.i("nowPage", 1)));
		}
		case "api/passenger/cash": {
			User u = user(r);
			Order o = ownOrder(r, u);
			mustBe(o, "5");
			paid(o, null, o.price, false);
			return ok(null);
		}
		case "api/passenger/couponList":
			return ok(coupons(user(r)));
		case "api/passenger/mstLeaveMsg":
			return ok(phrases("leaveMsg", LEAVE_MSG));
		case "api/passenger/comment":
			return post ? comment(r) : ok(COMMENT_TAGS);
		// ---- 付款 ----
		case "api/pay/coupon":
			return payCoupon(r);
		case "api/pay/alipay/tradeUrl":
		case "api/pay/wx/tradeUrl":
			return trade(r, api.contains("wx"));
		case "api/pay/cancel": {
			ownOrder(r, user(r)).tradeNo = null;
			return ok(null);
		}
		// ---- 司机 ----
		case "api/driver/srhOrders":
			return srhOrders(r);
		case "api/driver/nearList":
			return nearList(r);
		case "api/driver/orderList":
			return driverList(r, false);
		case "api/driver/history":
			if (post) {
				hide(r, user(r));
				return ok(null);
			}
			return driverList(r, true);
		case "api/driver/orderDtl": {
			User u = user(r);
			Order o = order(r, "orderId");
			if ("1".equals(o.status) && o.passenger != u) {
				o.see(u);
			}
			return ok(view(o, u));
		}
		case "api/driver/remindOn":
		case "api/driver/remindOff": {
			User u = user(r);
			u.remind = api.endsWith("On");
			locate(u, r);
			return ok(null);
		}
		case "api/driver/grab":
			return grab(r);
		case "api/driver/arrive":
			return arrive(r);
		case "api/driver/cancel": {
			User u = user(r);
			Order o = chosenOrder(r, u);
			if (!Arrays.asList("3", "4", "5").contains(o.status)) {
				throw new Fail(10000, "当前行程不能取消");
			}
			o.status = "11";
			o.cancelmsg = r.p("cancelmsg", "");
			o.tradeNo = null;
			return ok(null);
		}
		case "api/driver/myIncome":
			return ok(income(user(r)));
		case "api/driver/payments": {
			User u = user(r);
			return ok(m("maxPages", maxPages(u.payments), "payments", page(u.payments, r.i("nowPage", 1))));
		}
		case "api/driver/cashin": {
			User u = user(r);
			return ok(page(u.cashins, r.i("nowPage", 1)));
		}
		case "api/driver/cashApply":
			return cashApply(r);
		// ---- 网页和图片 ----
		case "page/common/priceRule":
			return priceRule(r.d("distance"));
		case "page/common/insurance":
			return html("乘车保险", "<p>约约顺风车为每一位乘客提供乘车意外保险，行程开始到结束全程有效。</p>"
					+ "<p>意外身故、伤残保额最高 50 万元，意外医疗最高 5 万元，由合作保险公司承保。</p>"
					+ "<p>出险后请在 48 小时内联系客服报案。</p>");
		case "page/common/help/passenger":
			return help("passenger");
		case "page/common/help/driver":
			return help("driver");
		case "resources/html/rule.html":
			return html("约约顺风车用户协议", "<p>一、约约顺风车为车主与乘客提供顺路出行信息撮合服务，费用为分摊出行成本，不以营利为目的。</p>"
					+ "<p>二、用户须使用本人手机号注册，车主须上传真实的身份证、行驶证并通过审核后方可抢单。</p>"
					+ "<p>三、乘客应按时到达出发地；车主应按约定路线安全驾驶，不得临时加价。</p>"
					+ "<p>四、取消订单请提前告知对方，恶意爽约将被限制使用。</p>"
					+ "<p>五、平台依法保护用户个人信息，不向第三方泄露。</p>");
		case "page/share":
			return html("约约顺风车", "<p>好友 " + mask(r.p("mobile", "")) + " 邀请您使用约约顺风车，注册即送 10 元优惠券。</p>");
		default:
			if (api.startsWith("upload/")) {
				return uploads.get(api.substring("upload/".length()));
			}
			return null;
		}
	}

	// ===== 账户 =====

	private Object identify(Req r) {
		String mobile = r.p("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(10000, "请输入正确的手机号");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, new String[] { code, String.valueOf(now()) });
		System.out.println("【约约顺风车】验证码短信 -> " + mobile + "：您的验证码是 " + code + "，10 分钟内有效。");
		return ok(m("login", users.containsKey(mobile)));
	}

	private Object login(Req r, boolean register) {
		String mobile = r.p("mobile", "");
		String[] code = codes.get(mobile);
		if (code == null || !code[0].equals(r.p("identifyCode")) || now() - Long.parseLong(code[1]) > CODE_LIFE) {
			throw new Fail(10001, "验证码错误或已过期");
		}
		User u = users.get(mobile);
		if (register && u != null) {
			throw new Fail(10002, "该手机号已注册，请直接登录");
		}
		if (!register && u == null) {
			throw new Fail(10002, "该手机号尚未注册");
		}
		codes.remove(mobile);
		if (register) {
			u = new User();
			u.id = nextId();
			u.mobile = mobile;
			u.sex = "0".equals(r.p("sex")) ? "0" : "1";
			u.nickName = r.p("nickName", "");
			u.name = u.nickName.isEmpty() ? "" : u.nickName + ("1".equals(u.sex) ? "先生" : "女士");
			users.put(mobile, u);
			u.coupons.add(new Coupon(nextId(), "新用户专享券", 10, now() + 30 * DAY));// 新用户优惠券
			u.newCoupon = true;
			u.couponMsg = "恭喜您获得 10 元新用户优惠券，已放入“我的优惠券”";
		}
		u.role = "1".equals(r.p("isDriver")) ? "driver" : "passenger";
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.registrationId = r.p("registrationId", "");
		locate(u, r);
		Map<String, Object> info = m("token", u.token, "home", m("myInfo", myInfo(u)), "hasCoupon", u.newCoupon ? 1 : 0,
				"couponMsg", u.newCoupon ? u.couponMsg : null);
		u.newCoupon = false;
		return ok(info);
	}

	private Object setUser(Req r) {
		User u = user(r);
		if (r.files.containsKey("myPic")) {
			u.myPic = store(r.files.get("myPic"));
		}
		if (r.p("sex") != null) {
			u.sex = r.p("sex");
		}
		if (r.p("nickName") != null) {// 称呼改了，显示名跟着变
			u.nickName = r.p("nickName");
			u.name = u.nickName + ("1".equals(u.sex) ? "先生" : "女士");
		}
		if (r.p("name") != null) {
			u.name = r.p("name");
		}
		return ok(myInfo(u));
	}

	private Map<String, Object> myInfo(User u) {
		return m("mobile", u.mobile, "nickName", u.nickName, "name", u.name, "sex", u.sex, "myPic", u.myPic,
				"validated", u.validated, "carInfo", car(u));
	}

	private static Map<String, String> car(User u) {
		return u.car != null ? u.car : m("id", "", "brandName", "", "carType", "");
	}

	private void locate(User u, Req r) {
		if (r.p("lat") != null && r.p("lng") != null && (r.d("lat") != 0 || r.d("lng") != 0)) {
			u.lat = r.d("lat");
			u.lng = r.d("lng");
			u.posTime = now();
		}
	}

	private User byId(String id) {
		return users.values().stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow(() -> new Fail(10000, "用户不存在"));
	}

	// ===== 司机认证 =====

	private Object srhCarType(String key) {
		String k = key.trim().toLowerCase();
		return ok(CARS.stream().filter(c -> (c.get("brandName") + c.get("carType")).toLowerCase().contains(k)
				|| (c.get("brandName") + " " + c.get("carType")).toLowerCase().contains(k)).collect(Collectors.toList()));
	}

	private Map<String, Object> proof(User u) {
		return m("reason", u.reason, "validated", u.validated, "carInfo", car(u), "idCardUrl", u.idCardUrl,
				"vehLicUrl", u.vehLicUrl, "idCardValid", u.idCardValid, "vehLicValid", u.vehLicValid);
	}

	/** 资料有改动：车型和两张照片都齐了就进入审核（0） */
	private static void resubmit(User u) {
		if (u.car != null && !u.idCardUrl.isEmpty() && !u.vehLicUrl.isEmpty()) {
			u.validated = "0";
			u.reason = "";
		}
	}

	private Object setCar(Req r) {
		User u = user(r);
		String id = r.p("carTypeId", "");
		u.car = CARS.stream().filter(c -> c.get("id").equals(id)).findFirst().orElseThrow(() -> new Fail(10000, "请选择车型"));
		resubmit(u);
		return ok(proof(u));
	}

	private Object upload(Req r, String field) {
		User u = user(r);
		byte[] pic = r.files.get(field);
		if (pic == null || pic.length == 0) {
			throw new Fail(10000, "请上传照片");
		}
		if (field.equals("idCardPic")) {
			u.idCardUrl = store(pic);
			u.idCardValid = "0";
		} else {
			u.vehLicUrl = store(pic);
			u.vehLicValid = "0";
		}
		resubmit(u);
		return ok(proof(u));
	}

	/** 保存上传的图片，返回本服务器上的地址 */
	private String store(byte[] pic) {
		String name = "p" + nextId() + ".jpg";
		uploads.put(name, pic);
		return "http://" + getHost() + "/AppServer/upload/" + name;
	}

	private Object saveRoute(Req r, boolean update) {
		User u = user(r);
		Map<String, Object> route = null;
		if (update) {
			route = u.routes.stream().filter(x -> x.get("id").equals(r.p("routeId"))).findFirst()
					.orElseThrow(() -> new Fail(10000, "路线不存在"));
		} else {
			route = m("id", nextId());
			u.routes.add(route);
		}
		route.putAll(m("origin", r.p("origin", ""), "dest", r.p("dest", ""), "originLat", r.d("originLat"),
				"originLng", r.d("originLng"), "destLat", r.d("destLat"), "destLng", r.d("destLng"),
				"originCity", r.p("originCity", ""), "destCity", r.p("destCity", "")));
		return ok(null);
	}

	// ===== 价格、距离 =====

	/** 两点间的球面距离（米），与地图替身的算法一致 */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371008.8 * Math.asin(Math.sqrt(a)));
	}

	/** 参考价：起步价 10 元（含 3 公里），超出部分每公里 0.8 元，四舍五入到元 */
	private static int advicePrice(double meters) {
		double km = meters / 1000;
		return (int) Math.round(km <= 3 ? 10 : 10 + (km - 3) * 0.8);
	}

	/** 起终点是否像是真实地址：都在国内，相距 500 米到 3000 公里 */
	private static boolean checkAddr(double oLat, double oLng, double dLat, double dLng) {
		boolean inChina = oLat > 3 && oLat < 54 && oLng > 73 && oLng < 136 && dLat > 3 && dLat < 54 && dLng > 73 && dLng < 136;
		double d = distance(oLat, oLng, dLat, dLng);
		return inChina && d >= 500 && d <= 3000000;
	}

	// ===== 订单：视图 =====

	/** 订单在 viewer 眼里的状态：乘客看订单本身的状态；司机看自己的（2 已抢单待确认，8 抢单失败） */
	private static String statusFor(Order o, User viewer) {
		if (viewer == null || viewer == o.passenger) {
			return o.status;
		}
		switch (o.status) {
		case "1":
			return o.answers.containsKey(viewer.id) ? "2" : "1";
		case "8":
		case "12":
			return o.status;
		default:// 3 4 5 6 10 11
			return viewer.id.equals(o.chosen) ? o.status : "8";
		}
	}

	private static final Map<String, String> P_TEXT = m("3", "车主已确认，请准时在出发地等候", "4", "行程进行中", "6", "行程已完成",
			"8", "暂无车主应答，可重新发布", "11", "车主已取消行程", "12", "您已取消行程");
	private static final Map<String, String> D_TEXT = m("2", "已抢单，等待乘客确认", "3", "乘客已确认，请按时到达出发地", "4", "行程进行中",
			"5", "已送达，等待乘客支付", "6", "乘客已支付", "10", "乘客已支付", "11", "您已取消该行程", "12", "乘客已取消行程");

	/** 订单概况（列表和详情里的说明文字） */
	private static String general(Order o, String status, boolean passenger) {
		if (passenger) {
			switch (status) {
			case "1":
				return "已通知" + o.sent.size() + "位车主，" + o.answers.size() + "位车主应答";
			case "5":
				return "已到达目的地，请支付车费" + o.price + "元";
			case "10":
				return "已支付" + o.actPaid + "元，请评价车主";
			default:
				return P_TEXT.get(status);
			}
		}
		if ("8".equals(status)) {
			return "8".equals(o.status) ? "订单已失效" : "乘客选择了其他车主";
		}
		return D_TEXT.getOrDefault(status, "");
	}

	/** OrderInfo：viewer 为乘客本人时是乘客视图，否则是司机视图 */
	private Map<String, Object> view(Order o, User viewer) {
		boolean isPassenger = viewer == null || viewer == o.passenger;
		String status = statusFor(o, viewer);
		List<Map<String, Object>> drivers = new ArrayList<>();
		if ("1".equals(o.status)) {
			for (Map.Entry<String, Integer> a : o.answers.entrySet()) {
				drivers.add(driver(byId(a.getKey()), a.getValue(), o));
			}
		} else if (o.chosen != null) {
			drivers.add(driver(byId(o.chosen), o.answers.get(o.chosen), o));
		}
		int price = o.chosen != null ? o.price
				: viewer != null && o.answers.containsKey(viewer.id) ? o.answers.get(viewer.id) : 0;
		int maxCoupon = 0;
		if (isPassenger && viewer != null) {
			for (Coupon c : usable(viewer)) {
				maxCoupon = Math.max(maxCoupon, c.money);
			}
		}
		User p = o.passenger;
		return m("id", o.id, "newFlg", viewer != null && !isPassenger && !o.seen.contains(viewer.id) ? "0" : "1",
				"status", status, "price", price, "departTime", o.departTime, "createTime", o.createTime,
				"passenger", m("name", p.name, "nickName", p.nickName, "sex", p.sex, "mobile", p.mobile, "myPic", p.myPic,
						"myFullPic", p.myPic),
				"driver", drivers, "origin", addr(o.origin, o.oLat, o.oLng), "dest", addr(o.dest, o.dLat, o.dLng),
				"distance", o.distance, "advicePrice", (double) o.advicePrice, "general", general(o, status, isPassenger),
				"sendDriverCnt", o.sent.size(), "answerDriverCnt", o.answers.size(), "remarks", o.remarks,
				"cancelmsg", o.cancelmsg, "actPaid", o.actPaid, "maxCoupon", maxCoupon);
	}

	private static Map<String, Object> addr(String address, double lat, double lng) {
		return m("address", address, "city", "", "district", "", "lat", lat, "lng", lng);
	}

	/** DriverInfo：应答的车主（quotedPrice 为报价，historyScore 为这一单得到的评分） */
	private Map<String, Object> driver(User d, Integer quote, Order o) {
		return m("id", d.id, "name", d.name, "sex", d.sex, "mobile", d.mobile, "myPic", d.myPic, "myFullPic", d.myPic,
				"score", d.score(), "historyScore", d.id.equals(o.chosen) ? o.score : 0.0, "validated", d.validated,
				"plateNum", "", "carInfo", car(d), "quotedPrice", quote == null ? 0 : quote);
	}

	private List<Map<String, Object>> views(List<Order> list, User viewer) {
		return list.stream().map(o -> view(o, viewer)).collect(Collectors.toList());
	}

	/** 按创建时间倒序 */
	private List<Order> sorted(Predicate<Order> filter) {
		List<Order> list = orders.values().stream().filter(filter).collect(Collectors.toList());
		Collections.reverse(list);
		return list;
	}

	// ===== 订单：乘客 =====

	private Map<String, Object> home(User u, Req r) {
		Order current = null, finding = null;
		int todo = 0;
		if (u != null) {
			locate(u, r);
			for (Order o : sorted(o -> o.passenger == u)) {
				if ("1".equals(o.status) && finding == null) {
					finding = o;
				}
				if (Arrays.asList("1", "3", "4", "5").contains(o.status) && current == null) {
					current = o;
				}
				if (Arrays.asList("3", "4", "5", "10").contains(o.status)) {
					todo++;
				}
			}
		}
		Order shown = finding != null ? finding : current;
		List<Map<String, Object>> around = new ArrayList<>();
		double lat = r.d("lat"), lng = r.d("lng");
		for (User d : users.values()) {
			if (d != u && "driver".equals(d.role) && d.posTime > 0 && (d.remind || now() - d.posTime < 3600 * 1000L)
					&& distance(lat, lng, d.lat, d.lng) < 10000) {
				around.add(m("lat", d.lat, "lng", d.lng));
			}
		}
		Map<String, Object> home = m("status", finding != null ? "1" : "0", "order", shown == null ? null : view(shown, u),
				"todoNum", todo, "couponList", u == null ? new ArrayList<>() : coupons(u),
				"myIncome", u == null ? 0 : (int) u.income, "around", around);
		home.put("myInfo", u == null ? m() : myInfo(u));// 未登录时是空的资料
		return home;
	}

	/** renew 的 oldOrderId 当作 orderId 用 */
	private static Req renamed(Req r, String key) {
		Req c = new Req();
		c.add("orderId", r.p(key, ""));
		return c;
	}

	private Order newOrder(Req r, User u, Order old) {
		Order busy = sorted(o -> o.passenger == u && Arrays.asList("1", "3", "4", "5").contains(o.status)).stream().findFirst().orElse(null);
		if (busy != null) {
			throw new Fail("5", 20006, "您还有未完成的订单，请先完成当前订单", view(busy, u));
		}
		long depart = (long) r.d("departTime");
		if (depart <= now()) {
			throw new Fail(10000, "出发时间已过，请重新选择");
		}
		if (r.p("origin", "").isEmpty() || r.p("dest", "").isEmpty()) {
			throw new Fail(10000, "请选择出发地和目的地");
		}
		if (old != null && Arrays.asList("8", "11").contains(old.status)) {
			old.hidden.add(u.id);// 重新发布后，旧订单不再显示
		}
		Order o = new Order();
		o.id = nextId();
		o.passenger = u;
		o.origin = r.p("origin");
		o.dest = r.p("dest");
		o.oLat = r.d("originLat");
		o.oLng = r.d("originLng");
		o.dLat = r.d("destLat");
		o.dLng = r.d("destLng");
		o.departTime = depart;
		o.createTime = now();
		String msg = r.p("leaveMsg", "");
		o.remarks = msg.isEmpty() || "null".equals(msg) ? null : msg;
		o.distance = distance(o.oLat, o.oLng, o.dLat, o.dLng);
		o.advicePrice = advicePrice(o.distance);
		users.values().stream().filter(d -> d != u && "driver".equals(d.role) && d.remind && distance(o.oLat, o.oLng, d.lat, d.lng) < 20000)
				.forEach(d -> o.sent.add(d.id));// 推送给附近开着接单提醒的车主
		orders.put(o.id, o);
		return o;
	}

	private Object choose(Req r) {
		User u = user(r);
		Order o = ownOrder(r, u);
		String driverId = r.p("driverId", "");
		if (("3".equals(o.status) || "4".equals(o.status)) && driverId.equals(o.chosen)) {
			return ok(view(o, u));// 自动选择和手动选择重复到达
		}
		mustBe(o, "1");
		if (!o.answers.containsKey(driverId)) {
			throw new Fail(10000, "该车主没有应答这个订单");
		}
		o.chosen = driverId;
		o.price = o.answers.get(driverId);
		o.status = "3";
		return ok(view(o, u));
	}

	private static void mustBe(Order o, String status) {
		if (!status.equals(o.status)) {
			throw new Fail(10000, "订单状态已变化，请刷新");
		}
	}

	private Object passengerCancel(Req r) {
		User u = user(r);
		Order o = ownOrder(r, u);
		if (!Arrays.asList("1", "3", "4", "5").contains(o.status)) {
			throw new Fail(10000, "订单状态已变化，请刷新");
		}
		o.status = "12";
		o.cancelmsg = r.p("cancelmsg", "");
		o.tradeNo = null;
		return ok(home(u, r));
	}

	private Object passengerList(Req r) {
		User u = user(r);
		List<String> handling = Arrays.asList("1", "3", "4", "5");
		List<Order> list = sorted(o -> o.passenger == u && !o.hidden.contains(u.id) && handling.contains(o.status));
		int handlingNums = list.size();
		list.addAll(sorted(o -> o.passenger == u && !o.hidden.contains(u.id) && Arrays.asList("8", "10").contains(o.status)));
		return ok(m("maxPages", maxPages(list), "orders", views(page(list, r.i("nowPage", 1)), u), "handlingNums", handlingNums));
	}

	private Object passengerHistory(Req r, boolean delete) {
		User u = user(r);
		if (delete) {
			hide(r, u);
		}
		List<Order> list = sorted(o -> o.passenger == u && !o.hidden.contains(u.id) && Arrays.asList("6", "11").contains(o.status));
		return ok(m("orders", views(page(list, delete ? 1 : r.i("nowPage", 1)), u)));
	}

	/** 从自己的列表里删除（orderIds 可重复） */
	private void hide(Req r, User u) {
		r.all("orderIds").stream().map(orders::get).filter(o -> o != null && (o.passenger == u || o.answers.containsKey(u.id)))
				.forEach(o -> o.hidden.add(u.id));
	}

	/** 车主完成的订单数 */
	private long successNum(User d) {
		return orders.values().stream().filter(o -> d.id.equals(o.chosen) && Arrays.asList("6", "10").contains(o.status)).count();
	}

	private Object driverInfo(Req r) {
		user(r);
		User d = byId(r.p("driverId", ""));
		Map<String, Object> route = d.routes.isEmpty() ? null : d.routes.get(0);
		return ok(m("id", d.id, "nickName", d.nickName, "name", d.name, "sex", d.sex, "mobile", d.mobile,
				"plateNum", "", "score", d.score(), "successNum", String.valueOf(successNum(d)), "route", route == null ? "" : route.get("origin") + " — " + route.get("dest"),
				"idCardValid", d.idCardValid, "vehicleLicValid", d.vehLicValid, "comments", page(d.comments, 1),
				"commentCnt", d.comments.size(), "myPic", d.myPic));
	}

	private Object comment(Req r) {
		User u = user(r);
		Order o = ownOrder(r, u);
		mustBe(o, "10");
		String words = COMMENT_TAGS.stream().filter(t -> r.all("commentId").contains(t.get("id"))).map(t -> t.get("comment"))
				.collect(Collectors.joining("，"));
		o.score = Math.max(0, Math.min(5, r.d("score")));
		o.status = "6";
		byId(o.chosen).comments.add(0, m("createdOn", now(), "commenter", mask(u.mobile), "score", o.score,
				"comment", words));
		return ok(null);
	}

	// ===== 优惠券、付款、钱包 =====

	private List<Coupon> usable(User u) {
		return u.coupons.stream().filter(c -> !c.used && c.expire > now()).collect(Collectors.toList());
	}

	private List<Map<String, Object>> coupons(User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Coupon c : usable(u)) {
			list.add(m("id", c.id, "name", c.name, "money", String.valueOf(c.money),
					"useExpireTime", String.valueOf((c.expire - now() + DAY - 1) / DAY)));
		}
		return list;
	}

	private Coupon coupon(User u, String id) {
		return id == null || id.isEmpty() ? null
				: usable(u).stream().filter(c -> c.id.equals(id)).findFirst().orElseThrow(() -> new Fail(10000, "优惠券不可用"));
	}

	/** 付款完成：订单进入待评价（10）；线上付款记入车主收入（车费全额，优惠券由平台补贴） */
	private void paid(Order o, Coupon c, int amount, boolean online) {
		o.status = "10";
		o.actPaid = amount;
		o.tradeNo = null;
		if (c != null) {
			c.used = true;
		}
		if (online) {
			User d = byId(o.chosen);
			d.income += o.price;
			d.bill("1", o.price, o.origin, o.dest, now());
		}
	}

	private Object payCoupon(Req r) {
		User u = user(r);
		Order o = ownOrder(r, u);
		mustBe(o, "5");
		Coupon c = coupon(u, r.p("couponId"));
		if ((c == null ? 0 : c.money) < o.price) {
			throw new Fail(10000, "优惠券金额不足，请选择其他支付方式");
		}
		paid(o, c, 0, true);
		return ok(null);
	}

	/** 支付宝/微信下单：记下待付款的交易，付款结果由支付平台通知（payNotify） */
	private Object trade(Req r, boolean wx) {
		User u = user(r);
		Order o = ownOrder(r, u);
		mustBe(o, "5");
		o.tradeCoupon = coupon(u, r.p("couponId"));
		o.tradeAmount = Math.max(0, o.price - (o.tradeCoupon == null ? 0 : o.tradeCoupon.money));
		o.tradeNo = "T" + now() + nextId();
		String fee = String.format("%.2f", (double) o.tradeAmount);
		if (!wx) {
			String s = "partner=\"yueyue\"&seller_id=\"pay@yueyue.example\"&out_trade_no=\"" + o.tradeNo
					+ "\"&subject=\"约约顺风车车费\"&body=\"" + o.origin + "到" + o.dest + "\"&total_fee=\"" + fee
					+ "\"&notify_url=\"http://" + getHost() + "/RideServer/api/pay/alipay/notify\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
			return ok(m("tradeUrl", s + "&sign=\"" + md5(s) + "\"&sign_type=\"MD5\""));
		}
		Map<String, String> p = new java.util.TreeMap<>();
		p.put("appid", "wxyueyue0000001");
		p.put("partnerid", "1230000001");
		p.put("prepayid", "wx" + md5(o.tradeNo + fee).substring(0, 24));
		p.put("package", "Sign=WXPay");
		p.put("noncestr", md5(UUID.randomUUID().toString()).substring(0, 16));
		p.put("timestamp", String.valueOf(now() / 1000));
		String signed = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue() + "&").collect(Collectors.joining());
		p.put("sign", md5(signed + "key=yueyue").toUpperCase());
		return ok(p);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> income(User u) {
		double cashin = u.cashins.stream().filter(c -> !"3".equals(c.get("status")))// 失败的提现已退回
				.mapToDouble(c -> Double.parseDouble((String) c.get("cash"))).sum();
		return m("incomeSum", String.format("%.2f", u.income), "cashinSum", String.format("%.2f", cashin),
				"successSum", String.valueOf(successNum(u)), "account", u.name, "cardNo", u.cardNo, "aliPayNo", u.aliPayNo,
				"isBankCardApply", bankCardApply ? 1 : 0,
				"bankCardApplyMsg", bankCardApply ? "提现到银行卡 1-3 个工作日到账" : "今日暂停银行卡提现，请提现到支付宝");
	}

	private Object cashApply(Req r) {
		User u = user(r);
		int cash = r.i("cash", 0);
		Map<String, Object> info = income(u);
		double remain = Double.parseDouble((String) info.get("incomeSum")) - Double.parseDouble((String) info.get("cashinSum"));
		String card = r.p("cardNo", "");
		if (cash <= 0 || cash > remain) {
			throw new Fail(10000, "提现金额超出可提现余额");
		}
		if (card.isEmpty()) {
			throw new Fail(10000, "请填写收款账号");
		}
		if ("1".equals(r.p("type")) && !bankCardApply) {
			throw new Fail(10000, (String) info.get("bankCardApplyMsg"));
		}
		if ("2".equals(r.p("type"))) {
			u.aliPayNo = card;
		} else {
			u.cardNo = card;
		}
		u.cashins.add(0, m("createdOn", now(), "cash", String.format("%.2f", (double) cash), "status", "1", "reason", ""));
		u.bill("2", cash, "", "", now());
		return envelope("1", 0, "提现申请已提交，请耐心等待", income(u));
	}

	// ===== 订单：司机 =====

	private static boolean near(double lat1, double lng1, double lat2, double lng2, double meters) {
		return distance(lat1, lng1, lat2, lng2) <= meters;
	}

	/** 出发时间是今天（1）、明天（2）、后天（3）的哪一天，别的日子返回 0 */
	private int dayOf(long time) {
		ZoneId z = ZoneId.systemDefault();
		long d = ChronoUnit.DAYS.between(Instant.ofEpochMilli(now()).atZone(z).toLocalDate(), Instant.ofEpochMilli(time).atZone(z).toLocalDate());
		return d < 0 ? 0 : (int) d + 1;
	}

	/** 顺路：订单起点、终点分别在路线起点、终点 10 公里内（flg "1" 为反方向） */
	private static boolean onRoute(Order o, Map<String, Object> route, boolean reverse) {
		String a = reverse ? "dest" : "origin", b = reverse ? "origin" : "dest";
		return near(o.oLat, o.oLng, (Double) route.get(a + "Lat"), (Double) route.get(a + "Lng"), 10000)
				&& near(o.dLat, o.dLng, (Double) route.get(b + "Lat"), (Double) route.get(b + "Lng"), 10000);
	}

	/** 可抢的订单：等待中、不是自己的、还没抢过，按离司机的距离排序 */
	private List<Order> grabbable(User u, double lat, double lng, Predicate<Order> filter) {
		List<Order> list = orders.values().stream().filter(o -> "1".equals(o.status)
				&& (u == null || (o.passenger != u && !o.answers.containsKey(u.id))) && filter.test(o)).collect(Collectors.toList());
		list.sort(Comparator.comparingDouble(o -> distance(lat, lng, o.oLat, o.oLng)));
		return list;
	}

	/** 列出给司机看的一页订单：先算 newFlg，再记为已看到 */
	private Map<String, Object> driverPage(User u, List<Order> list, Req r) {
		List<Order> shown = page(list, r.i("nowPage", 1));
		long newOrders = u == null ? 0 : list.stream().filter(o -> !o.seen.contains(u.id)).count();
		Map<String, Object> data = m("orders", views(shown, u), "newOrders", newOrders, "myInfo", u == null ? null : myInfo(u),
				"todoNum", u == null ? 0L : todo(u));
		if (u != null) {
			shown.forEach(o -> o.see(u));
		}
		return data;
	}

	private long todo(User d) {
		return orders.values().stream().filter(o -> Arrays.asList("3", "4", "5").contains(statusFor(o, d)) && d.id.equals(o.chosen)).count();
	}

	private Object srhOrders(Req r) {
		User u = user(r);
		locate(u, r);
		int departType = r.i("departType", 0);
		List<Map<String, Object>> routes = new ArrayList<>();
		List<Boolean> reverse = new ArrayList<>();
		if ("1".equals(r.p("srhType", "1"))) {// 按常用路线筛选：指定的路线，没指定就是全部路线
			List<String> ids = Arrays.asList(r.p("routeId", "").split(","));
			List<String> flgs = Arrays.asList(r.p("flg", "").split(","));
			for (Map<String, Object> route : u.routes) {
				int i = ids.indexOf(route.get("id"));
				if (r.p("routeId", "").isEmpty() || i >= 0) {
					routes.add(route);
					reverse.add(i >= 0 && i < flgs.size() && "1".equals(flgs.get(i)));
				}
			}
		}
		List<Order> list = grabbable(u, r.d("lat"), r.d("lng"), o -> (departType == 0 || dayOf(o.departTime) == departType)
				&& (routes.isEmpty() || IntStream.range(0, routes.size()).anyMatch(i -> onRoute(o, routes.get(i), reverse.get(i)))));
		return ok(driverPage(u, list, r));
	}

	private Object nearList(Req r) {
		User u = optUser(r);
		double lat = r.d("lat"), lng = r.d("lng");
		if (u != null) {
			locate(u, r);
		}
		return ok(driverPage(u, grabbable(u, lat, lng, o -> near(lat, lng, o.oLat, o.oLng, 50000)), r));
	}

	/** 司机的“我的订单”（已抢、进行中，以及还没出发的失败/被取消的单）或历史订单 */
	private Object driverList(Req r, boolean history) {
		User u = user(r);
		locate(u, r);
		List<Order> list = sorted(o -> {
			String s = statusFor(o, u);
			if (!o.answers.containsKey(u.id) || o.hidden.contains(u.id) || "11".equals(s)) {
				return false;
			}
			boolean failed = "8".equals(s) || "12".equals(s);
			return history ? failed || "6".equals(s) || "10".equals(s)
					: Arrays.asList("2", "3", "4", "5").contains(s) || (failed && o.departTime > now());
		});
		return ok(m("orders", views(page(list, r.i("nowPage", 1)), u), "newOrders", 0, "myInfo", myInfo(u), "todoNum", todo(u)));
	}

	/** 抢单：失败时按 App 的处理（OrderInfoActivity 在 status "1" 时看 errCode 20000-20004）回答 */
	private Object grab(Req r) {
		User u = user(r);
		Order o = order(r, "orderId");
		int price = r.i("price", -1);
		Fail f = o.passenger == u ? new Fail("1", 20004, "不能抢自己发布的订单", view(o, u))
				: "12".equals(o.status) ? new Fail("1", 20001, "订单已被乘客取消", view(o, u))
				: "8".equals(o.status) ? new Fail("1", 20001, "订单已失效", view(o, u))
				: !"1".equals(o.status) ? new Fail("1", 20000, "订单已被其他车主抢走", view(o, u))
				: o.answers.containsKey(u.id) ? new Fail("1", 20003, "您已经抢过该订单", view(o, u))
				: o.answers.size() >= MAX_ANSWER ? new Fail("1", 20002, "该订单已有" + MAX_ANSWER + "位车主抢单", view(o, u))
				: price < 0 || price > o.advicePrice ? new Fail(10000, "报价应在 0 到 " + o.advicePrice + " 元之间") : null;
		if (f != null) {
			throw f;
		}
		o.answers.put(u.id, price);
		o.see(u);
		return ok(view(o, u));
	}

	private Order chosenOrder(Req r, User u) {
		Order o = order(r, "orderId");
		if (!u.id.equals(o.chosen)) {
			throw new Fail(10000, "这不是您的行程");
		}
		return o;
	}

	private Object arrive(Req r) {
		User u = user(r);
		Order o = chosenOrder(r, u);
		if (!"3".equals(o.status) && !"4".equals(o.status)) {
			throw new Fail(10000, "订单状态已变化，请刷新");
		}
		o.status = "5";
		return ok(view(o, u));
	}

	// ===== 常用语、网页、图片 =====

	private static final Map<String, String[]> CANCEL_MSG = m(
			"1", new String[] { "行程有变，暂时不需要用车", "等待时间太长", "已找到其他出行方式", "信息填写有误，需要重新发布" },
			"2", new String[] { "行程有变，暂时不需要用车", "车主要求取消", "联系不上车主", "车主不能按时到达" },
			"3", new String[] { "车主绕路", "车主态度不好", "临时有事，提前下车" },
			"4", new String[] { "车主未送达目的地", "对车费有异议" },
			"5", new String[] { "行程有变，无法接乘客", "乘客要求取消", "联系不上乘客" },
			"6", new String[] { "乘客临时改变行程", "车辆故障" },
			"7", new String[] { "乘客已线下付款", "其他原因" });
	private static final Map<String, String[]> COMPLAINT = m(
			"1", new String[] { "乘客迟到", "乘客爽约", "乘客态度恶劣", "乘客要求绕路" },
			"2", new String[] { "车主迟到", "车主爽约", "车主态度恶劣", "车主临时加价", "车辆与登记信息不符" });
	private static final String[] LEAVE_MSG = { "有行李", "可以拼车", "带小孩", "请提前联系我", "准时出发", "有宠物" };
	private static final List<Map<String, String>> COMMENT_TAGS = new ArrayList<>();
	private static final List<Map<String, String>> CARS = new ArrayList<>();// 车型库

	static {
		String[] cars = ("大众 朗逸,大众 速腾,大众 帕萨特,丰田 卡罗拉,丰田 凯美瑞,本田 雅阁,本田 思域,日产 轩逸,别克 英朗,别克 君威,"
				+ "福特 福克斯,现代 伊兰特,比亚迪 秦,吉利 帝豪,奥迪 A4L,宝马 3系").split(",");
		for (int i = 0; i < cars.length; i++) {
			CARS.add(m("id", String.format("C%02d", i + 1), "brandName", cars[i].split(" ")[0], "carType", cars[i].split(" ")[1]));
		}
		String[] bad = { "迟到", "态度差", "车内不整洁", "绕路", "开车不稳", "临时加价" };
		String[] good = { "准时", "态度好", "车内整洁", "驾驶平稳", "路线熟悉", "热情周到" };
		for (int i = 0; i < bad.length; i++) {
			COMMENT_TAGS.add(m("id", String.valueOf(i + 1), "type", "0", "comment", bad[i]));
		}
		for (int i = 0; i < good.length; i++) {
			COMMENT_TAGS.add(m("id", String.valueOf(i + 1 + bad.length), "type", "1", "comment", good[i]));
		}
	}

	private static List<Map<String, String>> phrases(String key, String[] list) {
		return Arrays.stream(list == null ? new String[0] : list).map(x -> RideServer.<String>m(key, x)).collect(Collectors.toList());
	}

	private static String mask(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String help(String who) {
		return "passenger".equals(who)
				? html("乘客帮助", "<p>1. 选择出发地、目的地和出发时间，点击发布，附近顺路的车主会收到您的订单。</p>"
						+ "<p>2. 车主应答后可查看车主信息；3 分钟内未选择时自动为您选择第一位应答的车主。</p>"
						+ "<p>3. 到达目的地后可用优惠券、支付宝、微信或现金支付车费，支付后请评价车主。</p>"
						+ "<p>4. 行程开始前可取消订单，请尽早告知车主。</p>")
				: html("车主帮助", "<p>1. 上传身份证、行驶证并选择车型，审核通过后即可抢单。</p>"
						+ "<p>2. 设置常用路线，筛选顺路的订单；打开接单提醒可及时收到新订单。</p>"
						+ "<p>3. 抢单时可在参考价以内报价，乘客确认后请按时到达出发地。</p>"
						+ "<p>4. 送达后点击“确认送达”，乘客线上支付的车费计入收入，可随时提现。</p>");
	}

	private static String priceRule(double distance) {
		String est = distance > 0 ? "<p>本次行程约 " + String.format("%.1f", distance / 1000) + " 公里，参考价 "
				+ advicePrice(distance) + " 元。</p>" : "";
		return html("计价规则", est + "<p>起步价 10 元（含 3 公里），超出部分每公里 0.8 元，四舍五入到元。</p>"
				+ "<p>车主可在参考价以内报价；可用优惠券抵扣车费。</p>");
	}

}
