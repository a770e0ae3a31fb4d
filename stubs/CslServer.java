// A stand-in that replaces the app's HTTPS API servers (the mapi.*.example and api.*.example hosts)
// for local runs and tests. Run from the repo root as root: java stubs/CslServer.java [port [catalogue]].
// It serves every host on https://127.0.0.1:443 with the fixed key pair of stubs/standin.p12
// (stubs/hosts maps the names there), routes by path, keeps users, SMS codes, sessions, cars,
// points, heads and sign-ins in memory and reads the rest from stubs/catalogue.json. Its SMS
// gateway prints "SMS <phone> <code>". Replies are [{"status":1,"data":...}], status -1 when the
// session ended (uid known, mkey not its current one), 0 with msg on failure.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class CslServer {
	static final String USER = "uid mkey phone name head updatetime status invitecode mycar_id l_num bx_date ns_date xs_date car_id brand_id brandname carname area";
	static final String CAR = "area f_num e_num turename l_num buy_date bx_date ns_date xs_date buy_price mileage carname brandname card_no";
	static final String SHOP = "sid title thumb y x address mapdistrict mapstreet mapnum anum tel yytime rebate";
	static final byte[] PIXEL = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmOYOXMmAAOaAcz2oPGrAAAAAElFTkSuQmCC");
	static final SecureRandom rnd = new SecureRandom();
	static final Map<Integer, Map<String, Object>> users = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Map<Integer, byte[]> heads = new ConcurrentHashMap<>();
	static Map<String, Object> cat;
	static int lastUid, lastCar, at;

	public static void main(String[] a) throws Exception {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 443;
		Path catalogue = Path.of(a.length > 1 ? a[1] : "stubs/catalogue.json");
		cat = (Map<String, Object>) parse(Files.readString(catalogue));
		for (Map<String, Object> u : maps("users")) addUser(new HashMap<>(u));
		HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		s.setHttpsConfigurator(new HttpsConfigurator(tls(catalogue.resolveSibling("standin.p12"))));
		s.createContext("/", CslServer::handle);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		say("READY " + port);
	}

	static void say(String s) {
		System.out.println(s);
		System.out.flush();
	}

	static SSLContext tls(Path ks) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(ks)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		f.init(store, "changeit".toCharArray());
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(f.getKeyManagers(), null, null);
		return c;
	}

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] out = null;
		int code = 404;
		try {
			if (path.startsWith("/head/")) {
				out = heads.get(num(path.replaceAll("\\D", "")));
				type = "image/jpeg";
			} else if (path.startsWith("/img/")) {
				out = PIXEL;
				type = "image/png";
			} else {
				Map<String, String> p = form(x.getRequestURI().getRawQuery());
				p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
				List<Map<String, Object>> r = route(path, p);
				say(path + " uid=" + p.get("uid") + " -> " + (r == null ? 404 : r.get(0).get("status")));
				if (r != null) out = json(r).getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
		}
		if (out != null) x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(out != null ? 200 : code, out != null ? out.length : -1);
		if (out != null) x.getResponseBody().write(out);
		x.close();
	}

	static synchronized List<Map<String, Object>> route(String path, Map<String, String> p) {
		Map<String, Object> u = users.get(num(p.get("uid")));
		if (u != null && !u.get("mkey").equals(p.get("mkey"))) return end();
		if (u == null && path.matches("/(user/(count|head)|sign/SignApi|mycar/(myCarApi|addApi)|fuel/fuelCardApi)\\.html")) return end();
		String phone = p.getOrDefault("phone", "").trim(), code = p.getOrDefault("varcode", "").trim();
		boolean codeOk = !code.isEmpty() && code.equals(codes.get(phone));
		switch (path) {
		case "/user/sendMessage.html":
			if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
			codes.put(phone, String.format("%06d", rnd.nextInt(1000000)));
			say("SMS " + phone + " " + codes.get(phone));
			return ok(m("islogin", byPhone(phone) != null ? 1 : 0));
		case "/user/checkRegMobile.html":
			return !codeOk ? fail("验证码错误") : byPhone(phone) != null ? fail("该手机号已注册") : ok(m());
		case "/user/mreg.html": {
			if (!codeOk) return fail("验证码错误");
			if (byPhone(phone) != null) return fail("该手机号已注册");
			String t = p.getOrDefault("tcode", "").trim(), d = t.replaceAll("\\D", "").replaceFirst("^86(?=\\d{11}$)", "");
			if (t.isEmpty()) return fail("请输入邀请者");
			Map<String, Object> by = null;
			for (Map<String, Object> o : users.values()) if (t.equals(o.get("invitecode")) || d.equals(o.get("phone"))) by = o;
			if (by == null) return fail("邀请者不存在");
			return ok(pick(addUser(m("phone", phone, "name", phone, "updatetime", now(), "inviter", by.get("uid"))), USER));
		}
		case "/user/mlogin.html":
			if (!codeOk) return fail("验证码错误");
			if ((u = byPhone(phone)) == null) return fail("该手机号未注册");
			u.put("mkey", HexFormat.of().formatHex(rnd.generateSeed(16)));
			return ok(pick(u, USER));
		case "/user/count.html":
			return ok(pick(u, "balance pay point"));
		case "/user/head.html": {
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(p.getOrDefault("head", ""));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) return fail("头像上传失败");
			heads.put(num(u.get("uid")), img);
			u.put("head", "https://api.app.example/head/" + u.get("uid") + ".jpg");
			u.put("updatetime", Math.max(now(), num(u.get("updatetime")) + 1));
			return ok(pick(u, "head updatetime"));
		}
		case "/sign/SignApi.html":
			if (LocalDate.now().toString().equals(u.get("signday"))) return fail("今天您已经签到");
			u.put("signday", LocalDate.now().toString());
			u.put("point", num(u.get("point")) + 10);
			return ok(pick(u, "point"));
		case "/mycar/myCarApi.html":
			return u.get("car") == null ? fail("您还没有添加爱车") : ok(u.get("car"));
		case "/mycar/addApi.html":
			return ok(m("mycar_id", saveCar(u, p)));
		case "/mycar/getBrandApi.html": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> l : maps("brands")) {
				List<Object> z = new ArrayList<>();
				for (Map<String, Object> b : maps(l.get("zdata"))) {
					Map<String, Object> o = pick(b, "brand_id name icon");
					o.put("zimu", l.get("zimu"));
					z.add(o);
				}
				out.add(m("zimu", l.get("zimu"), "zdata", z));
			}
			return ok(out);
		}
		case "/mycar/getSeriseApi.html":
			for (Map<String, Object> l : maps("brands"))
				for (Map<String, Object> b : maps(l.get("zdata"))) if (num(b.get("brand_id")) == num(p.get("bid"))) return ok(b.get("series"));
			return fail("品牌不存在");
		case "/product/getProductApi.html":
			return ok(all("products", "product_id name cat_name brandname model thumb car"));
		case "/product/getDetailApi.html":
			return one("products", "product_id", p.get("pid"), "商品不存在");
		case "/new/getNewsApi.html":
			return ok(all("news", "new_id thumb intro news_time title"));
		case "/new/getDetailApi.html":
			return one("news", "new_id", p.get("nid"), "资讯不存在");
		case "/shop/getViewApi.html":
			return one("shops", "sid", p.get("sid"), "商家不存在");
		case "/shop/getShopApi.html": {
			String t = p.getOrDefault("t", "");
			double la = dbl(p.get("lat")), lo = dbl(p.get("lng"));
			List<Map<String, Object>> s = new ArrayList<>();
			for (Map<String, Object> o : maps("shops")) if (t.isEmpty() || t.equals(str(o.get("type")))) s.add(o);
			s.sort(Comparator.comparingDouble(o -> dist(la, lo, dbl(o.get("y")), dbl(o.get("x")))));
			int n = num(p.get("limit"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> o : s.subList(0, n > 0 ? Math.min(n, s.size()) : s.size())) out.add(pick(o, SHOP));
			return ok(out);
		}
		case "/fuel/fuelCardApi.html": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : maps("fuelcards"))
				if (num(c.get("uid")) == num(u.get("uid"))) out.add(pick(c, "m com balance u_fuel card u_amount r_amount f_company_id"));
			return ok(out);
		}
		case "/home/getOilApi.html":
			return ok(near(p).get("oil"));
		case "/home/getWeatherApi.html": {
			Map<String, Object> w = new LinkedHashMap<>((Map<String, Object>) near(p).get("weather"));
			w.put("area", near(p).get("area"));
			return ok(w);
		}
		}
		return null;
	}

	static Map<String, Object> addUser(Map<String, Object> seed) {
		Map<String, Object> u = m("balance", 0.0, "pay", 0.0, "point", 0, "status", 1);
		for (String k : USER.split(" ")) u.putIfAbsent(k, k.endsWith("id") || k.equals("updatetime") ? 0 : "");
		u.putAll(seed);
		int uid = seed.containsKey("uid") ? num(seed.get("uid")) : lastUid + 1;
		lastUid = Math.max(lastUid, uid);
		u.put("uid", uid);
		u.put("mkey", HexFormat.of().formatHex(rnd.generateSeed(16)));
		while ("".equals(u.get("invitecode")) || users.values().stream().anyMatch(o -> o.get("invitecode").equals(u.get("invitecode")))) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
			u.put("invitecode", b.toString());
		}
		if (seed.get("car") != null) saveCar(u, (Map<String, ?>) seed.get("car"));
		users.put(uid, u);
		return u;
	}

	static int saveCar(Map<String, Object> u, Map<String, ?> f) {
		int id = num(u.get("mycar_id")) > 0 ? num(u.get("mycar_id")) : ++lastCar;
		Map<String, Object> car = m("mycar_id", id);
		for (String k : CAR.split(" ")) car.put(k, str(f.get(k)));
		car.put("car_id", num(f.get("car_id")));
		car.put("brand_id", num(f.get("brand_id")));
		u.put("car", car);
		for (String k : "mycar_id l_num bx_date ns_date xs_date car_id brand_id brandname carname area".split(" ")) u.put(k, car.get(k));
		u.put("status", 2);
		if (!str(f.get("turename")).isEmpty()) u.put("name", f.get("turename"));
		return id;
	}

	static Map<String, Object> byPhone(String phone) {
		for (Map<String, Object> u : users.values()) if (u.get("phone").equals(phone)) return u;
		return null;
	}

	static Map<String, Object> near(Map<String, String> p) {
		double la = dbl(p.get("lat")), lo = dbl(p.get("lng"));
		return Collections.min(maps("places"), Comparator.comparingDouble(o -> dist(la, lo, dbl(o.get("lat")), dbl(o.get("lng")))));
	}

	static double dist(double la1, double lo1, double la2, double lo2) {
		double r = Math.PI / 180, h = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
				+ Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(h));
	}

	static List<Object> all(String list, String keys) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : maps(list)) out.add(pick(o, keys));
		return out;
	}

	static List<Map<String, Object>> one(String list, String key, String id, String msg) {
		for (Map<String, Object> o : maps(list)) if (num(o.get(key)) == num(id)) return ok(o);
		return fail(msg);
	}

	static List<Map<String, Object>> maps(Object o) {
		return (List<Map<String, Object>>) (o instanceof String ? cat.get(o) : o);
	}

	static Map<String, Object> pick(Map<String, Object> o, String keys) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys.split(" ")) r.put(k, o.get(k));
		return r;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static List<Map<String, Object>> ok(Object data) {
		return List.of(m("status", 1, "data", data));
	}

	static List<Map<String, Object>> fail(String msg) {
		return List.of(m("status", 0, "msg", msg));
	}

	static List<Map<String, Object>> end() {
		return List.of(m("status", -1, "msg", "登录已失效，请重新登录"));
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static int num(Object o) {
		try {
			return o instanceof Number n ? n.intValue() : Integer.parseInt(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double dbl(Object o) {
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> r = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return r;
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof List<?> l) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			for (Object v : l) j.add(json(v));
			return j.toString();
		}
		if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
		StringBuilder b = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : c);
		return b.append('"').toString();
	}

	// Reads one JSON value of s from position at (the data file only, at start).
	static Object parse(String s) {
		while (Character.isWhitespace(s.charAt(at))) at++;
		char c = s.charAt(at++);
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			for (;;) {
				while (Character.isWhitespace(s.charAt(at)) || s.charAt(at) == ',') at++;
				if (s.charAt(at) == (c == '{' ? '}' : ']')) break;
				if (c == '[') l.add(parse(s));
				else {
					String k = (String) parse(s);
					while (s.charAt(at) != ':') at++;
					at++;
					m.put(k, parse(s));
				}
			}
			at++;
			return c == '{' ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (char d; (d = s.charAt(at++)) != '"'; b.append(d))
				if (d == '\\') {
					d = s.charAt(at++);
					if (d == 'u') d = (char) Integer.parseInt(s.substring(at, at += 4), 16);
					else if ("bfnrt".indexOf(d) >= 0) d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
				}
			return b.toString();
		}
		int from = at - 1;
		while (at < s.length() && ",]} \t\r\n".indexOf(s.charAt(at)) < 0) at++;
		String t = s.substring(from, at);
		return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t)
				: t.matches("-?\\d+") ? (Object) Integer.valueOf(t) : Double.valueOf(t);
	}
}
