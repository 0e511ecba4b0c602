/*
 * Stand-in for the dealer app's backend server (appapi_v4), which cannot be had.
 * Plain JDK HttpServer on 127.0.0.1, state in memory, seeded from stubs/server/seed.json.
 * It answers every path remote/EvranorApi posts to, the upload
 * stand-in's storage/upload and storage/<key>, the withdrawal rules page 2.html and the update
 * download download/dealer.apk. Run alone: java -cp target/test-classes:<test classpath>
 * standin.StandInServer [port]   (from the project root; port 0 = any free port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer implements HttpHandler {

	public static final String DOWNLOAD_PATH = "download/dealer.apk";
	static final int PAGE_SIZE = 20;
	static final int NEW = 1, MERGED = 2, DELIVERED = 3, COMPLETED = 4, CANCELLED = 9;
	static final int WAIT_PAY = 0, MERGE_DONE = 123;

	// ---- state (public fields so tests can read them) ----

	public static class Seed {
		public List<Dealer> dealers = new ArrayList<>();
		public List<Wholesaler> wholesalers = new ArrayList<>();
		public List<Shop> shops = new ArrayList<>();
		public List<Product> products = new ArrayList<>();
		public List<Goods> templates = new ArrayList<>();
		public List<Order> orders = new ArrayList<>();
		public List<Merged> merged = new ArrayList<>();
		public List<String> banks = new ArrayList<>();
		public Version version;
	}

	public static class Dealer {
		public int dId;
		public String dTel, password, passwd, uToken;
		public String dealer_name = "", address = "", province = "", city = "", town = "", status = "1", wId = "0";
		public String trans_cost = "0", dead_time = "";
		public String app_version, deviceToken, userId, channelId, sales_person, sales_flag;
		public Set<Integer> issued = new LinkedHashSet<>();
		/** shop sId -> supplying wholesaler wId */
		public Map<Integer, Integer> supply = new LinkedHashMap<>();
		/** wholesaler product_id -> percent and status for this dealer */
		public Map<Integer, Setting> products = new LinkedHashMap<>();
		public Set<Integer> imported = new LinkedHashSet<>();
		public Bank bank = new Bank();
		public String apply_password, apply_passwd = "";
		public double existing, could_apply, has_apply;
		public List<Record> records = new ArrayList<>();
		public List<Category> categories = new ArrayList<>();
		public List<Goods> shop_products = new ArrayList<>();
	}

	public static class Setting {
		public int percent, status;
	}

	public static class Bank {
		public String bank_name = "", bank_area = "", payee_name = "", bank_account = "";
	}

	public static class Record {
		public String amount, apply_time, status;
	}

	public static class Wholesaler {
		public int wId;
		public String wholesaler_name, wTel, address, push_radius, market;
		public double lat, lng;
		public int start_point, near_range, far_range;
		public double start_price, near_price, over_price;
	}

	public static class Shop {
		public int sId;
		public String shopName, sTel, address;
		public double lat, lng;
	}

	public static class Product {
		public int product_id, wId;
		public String product_name, image = "", description = "", product_unit, category = "", product = "";
		public double unit_price;
	}

	/** A product template, or a product of the dealer's own shop. */
	public static class Goods {
		public int product_id, category_id, least_for = 1, sales, percent, status = 1, sort;
		public String product_name, image = "", description = "", product_unit = "", made_in = "", fruit = "";
		@JsonProperty("class")
		public String cls = "";
		public double unit_price;
	}

	public static class Category {
		public int category_id, sort;
		public String category_name, category_des = "";
	}

	public static class Line {
		public int product_id, product_num, percent;
		public String product_name, product_unit;
		/** cost = wholesale price; unit_price = price to the shop */
		public double cost, unit_price, total_price;
	}

	public static class Order {
		public int order_id, dId, sId, wId, status = NEW, payment_type = 1;
		public String order_time = "", complete_time = "", refund_time = "", point_time = "", refuse_reason = "";
		public double trans_amount, wholesaler_amount, amount_total;
		public List<Line> product_list = new ArrayList<>();
	}

	public static class Merged {
		public int order_id, dId, wId, status = WAIT_PAY, payment_type = 2;
		public String order_time = "", complete_time = "";
		public int near_num, far_num, start_point;
		public double near_price, far_price, product_amount, product_amount_out, trans_amount_in,
				amount_total, amount_out;
		public List<Integer> orders = new ArrayList<>();
	}

	public static class Version {
		public int version_code;
		public String version_name, update_log;
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> storage = new LinkedHashMap<>();
	private Seed data;
	private byte[] apk;
	private HttpServer server;

	// ---- life cycle and test-facing API ----

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer();
		s.load(new File("stubs/server/seed.json"));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + s.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The seeded dealer account (13800000000). */
	public synchronized Dealer dealer() {
		return data.dealers.get(0);
	}

	public synchronized Dealer dealer(String phone) {
		for (Dealer d : data.dealers)
			if (d.dTel.equals(phone))
				return d;
		return null;
	}

	public synchronized List<Shop> shops() {
		return new ArrayList<>(data.shops);
	}

	public synchronized List<Order> orders() {
		return new ArrayList<>(data.orders);
	}

	public synchronized List<Order> newOrders() {
		List<Order> r = new ArrayList<>();
		for (Order o : data.orders)
			if (o.status == NEW)
				r.add(o);
		return r;
	}

	public synchronized Order order(int id) {
		for (Order o : data.orders)
			if (o.order_id == id)
				return o;
		return null;
	}

	public synchronized List<Merged> mergedOrders() {
		return new ArrayList<>(data.merged);
	}

	public synchronized Merged merged(int id) {
		for (Merged m : data.merged)
			if (m.order_id == id)
				return m;
		return null;
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized byte[] stored(String key) {
		return storage.get(key);
	}

	public byte[] downloadFile() {
		return apk;
	}

	/** Test hook: a shop places a new order (status 1) with the seeded dealer. Returns its id. */
	public synchronized int addNewOrder(int sId, int wId, int productId, int num) {
		Order o = new Order();
		o.order_id = nextOrderId();
		o.dId = dealer().dId;
		o.sId = sId;
		o.wId = wId;
		o.order_time = now();
		o.trans_amount = dbl(dealer().trans_cost);
		Line l = new Line();
		l.product_id = productId;
		l.product_num = num;
		o.product_list.add(l);
		price(o, dealer());
		data.orders.add(o);
		return o.order_id;
	}

	// ---- seed ----

	private void load(File seed) throws IOException {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		data = mapper.readValue(seed, Seed.class);
		for (Dealer d : data.dealers) {
			if (d.password != null)
				d.passwd = md5(d.password);
			if (d.apply_password != null && d.apply_password.length() > 0)
				d.apply_passwd = md5(d.apply_password);
			d.password = d.apply_password = null;
			for (Record r : d.records)
				r.apply_time = when(r.apply_time);
		}
		for (Order o : data.orders) {
			o.order_time = when(o.order_time);
			o.complete_time = when(o.complete_time);
			o.refund_time = when(o.refund_time);
			o.point_time = when(o.point_time);
			price(o, dealerById(o.dId));
		}
		for (Merged m : data.merged) {
			m.order_time = when(m.order_time);
			m.complete_time = when(m.complete_time);
			figure(m);
		}
		for (Product p : data.products)
			image(p.image);
		for (Goods g : data.templates)
			image(g.image);
		for (Dealer d : data.dealers)
			for (Goods g : d.shop_products)
				image(g.image);
		apk = makeApk();
	}

	/** "today 08:15" / "today-3 17:00" in the seed become real dates, so "today" has figures. */
	private static String when(String s) {
		if (s == null || !s.startsWith("today"))
			return s == null ? "" : s;
		int sp = s.indexOf(' ');
		String day = sp < 0 ? s : s.substring(0, sp);
		int back = day.length() > 5 ? Integer.parseInt(day.substring(6)) : 0;
		return LocalDate.now().minusDays(back) + (sp < 0 ? " 00:00" : s.substring(sp));
	}

	/** Stores a small solid PNG for a seeded image key, coloured by the key. */
	private void image(String key) {
		if (key != null && key.length() > 0 && !key.startsWith("http") && !storage.containsKey(key))
			storage.put(key, png(key.hashCode() & 0xffffff | 0x404040));
	}

	// ---- HTTP ----

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if (path.equals("storage/upload")) {
				String key = p.get("key"), hash = hex(MessageDigest.getInstance("SHA-1").digest(body));
				storage.put(key, body);
				send(ex, 200, "application/json; charset=utf-8", json(map("key", key, "hash", hash)));
			} else if (path.startsWith("storage/") && storage.containsKey(path.substring(8))) {
				String key = path.substring(8);
				send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
						: "application/octet-stream", storage.get(key));
			} else if (path.equals("2.html")) {
				send(ex, 200, "text/html; charset=utf-8", RULES.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(DOWNLOAD_PATH)) {
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else if (path.startsWith("appapi_v4/")) {
				form(new String(body, StandardCharsets.UTF_8), p);
				Map<String, Object> r = api(path.substring(10), p);
				if (r == null)
					send(ex, 404, "text/plain", "not found".getBytes());
				else
					send(ex, 200, "application/json; charset=utf-8", json(r));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> api(String path, Map<String, String> p) {
		int slash = path.indexOf('/');
		if (slash < 0)
			return null;
		String group = path.substring(0, slash), op = path.substring(slash + 1);
		if (group.equals("dealer_common"))
			return common(op, p);
		if (!group.equals("dealer_security"))
			return null;
		Dealer d = dealer(p.get("dTel"));
		if (d == null || d.uToken == null || !d.uToken.equals(p.get("uToken")))
			return map("error_flag", 1, "result_code", "ERR-DEAL-0005", "result_msg", "登录已失效，请重新登录");
		return security(op, p, d);
	}

	// ---- dealer_common ----

	private Map<String, Object> common(String op, Map<String, String> p) {
		String tel = p.getOrDefault("dTel", "");
		Dealer d = dealer(tel);
		switch (op) {
		case "login": {
			if (d == null)
				return fail("该账号不存在");
			if (!d.passwd.equalsIgnoreCase(p.getOrDefault("passwd", "")))
				return fail("密码错误");
			if (d.uToken == null)
				d.uToken = hex(bytes(16));
			d.app_version = p.get("app_version");
			d.deviceToken = p.get("deviceToken");
			d.userId = p.get("userId");
			d.channelId = p.get("channelId");
			return ok(map("info", map("dId", "" + d.dId, "dTel", d.dTel, "dealer_name", nz(d.dealer_name),
					"address", nz(d.address), "province", nz(d.province), "city", nz(d.city), "town", nz(d.town),
					"status", nz(d.status), "wId", nz(d.wId), "uToken", d.uToken, "trans_cost", nz(d.trans_cost),
					"dead_time", nz(d.dead_time), "passwd", "")));
		}
		case "get_code": {
			if (tel.isEmpty())
				return fail("请输入手机号");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			return ok(null);
		}
		case "check_shop_code":
			return codeOk(tel, p.get("code")) ? ok(null) : fail("验证码错误");
		case "reset_new_passwd": {
			if (d == null)
				return fail("该账号不存在");
			if (!codeOk(tel, p.get("code")))
				return fail("验证码错误");
			if (p.getOrDefault("passwd", "").isEmpty())
				return fail("请输入新密码");
			d.passwd = p.get("passwd").toLowerCase();
			codes.remove(tel);
			return ok(null);
		}
		case "register_shop": {
			if (tel.isEmpty() || p.getOrDefault("passwd", "").isEmpty())
				return fail("请输入手机号和密码");
			if (d != null)
				return fail("该手机号已注册");
			if (p.containsKey("code") && !codeOk(tel, p.get("code")))
				return fail("验证码错误");
			d = new Dealer();
			int id = 0;
			for (Dealer x : data.dealers)
				id = Math.max(id, x.dId);
			d.dId = id + 1;
			d.dTel = tel;
			for (Map.Entry<String, String> e : p.entrySet())
				profile(d, e.getKey(), e.getValue());
			codes.remove(tel);
			data.dealers.add(d);
			return ok(map("dId", "" + d.dId));
		}
		case "order_num": {
			if (d == null)
				return fail("该账号不存在");
			int wait = 0;
			for (Merged m : data.merged)
				if (m.dId == d.dId && m.status == WAIT_PAY)
					wait++;
			return ok(map("new_num", ordersOf(d, 0, NEW).size(), "wait_num", wait));
		}
		case "get_bank_list": {
			List<Object> list = new ArrayList<>();
			for (String b : data.banks)
				list.add(map("bank_name", b));
			return ok(map("list", list));
		}
		case "get_version":
			return ok(map("version_code", "" + data.version.version_code, "version_name", data.version.version_name,
					"download_url", baseUrl() + DOWNLOAD_PATH, "update_log", data.version.update_log));
		case "get_purchase_list": {
			List<Object> list = new ArrayList<>();
			for (Goods g : page(data.templates, p.get("cur_page")))
				list.add(goodsJson(g));
			return ok(map("list", list));
		}
		case "get_purchase_info": {
			int id = num(p.get("id"));
			for (Goods g : data.templates)
				if (g.product_id == id)
					return ok(map("result", goodsJson(g)));
			for (Dealer x : data.dealers)
				for (Goods g : x.shop_products)
					if (g.product_id == id)
						return ok(map("result", goodsJson(g)));
			return fail("商品不存在");
		}
		default:
			return null;
		}
	}

	private boolean codeOk(String tel, String code) {
		return code != null && code.equals(codes.get(tel));
	}

	// ---- dealer_security ----

	private Map<String, Object> security(String op, Map<String, String> p, Dealer d) {
		switch (op) {
		case "update_dealer":
			for (Map.Entry<String, String> e : p.entrySet())
				profile(d, e.getKey(), e.getValue());
			return ok(null);
		case "sales_person_sign":
			if (p.getOrDefault("sales_person", "").trim().isEmpty())
				return fail("请输入业务员姓名");
			d.sales_person = p.get("sales_person").trim();
			d.sales_flag = p.get("flag");
			return ok(null);

		// wholesalers and shops
		case "order_wholesaler_list": {
			List<Object> list = new ArrayList<>();
			for (Wholesaler w : data.wholesalers) {
				int n = ordersOf(d, w.wId, NEW).size();
				if (n > 0)
					list.add(map("wId", "" + w.wId, "wholesaler_name", w.wholesaler_name, "num", "" + n));
			}
			return ok(map("list", list));
		}
		case "get_wholesaler_list": {
			List<Object> list = new ArrayList<>();
			for (Wholesaler w : data.wholesalers)
				list.add(map("wId", "" + w.wId, "wholesaler_name", w.wholesaler_name, "wTel", w.wTel,
						"address", w.address, "push_radius", w.push_radius, "market", w.market,
						"is_issue", d.issued.contains(w.wId) ? "1" : "0", "start_point", "" + w.start_point,
						"near_range", "" + w.near_range, "far_range", "" + w.far_range,
						"start_price", f2(w.start_price), "near_price", f2(w.near_price), "over_price", f2(w.over_price)));
			return ok(map("list", list));
		}
		case "wholesaler_issue":
		case "wholesaler_not_issue": {
			Wholesaler w = wholesaler(num(p.get("wId")));
			if (w == null)
				return fail("批发商不存在");
			if (op.equals("wholesaler_issue"))
				d.issued.add(w.wId);
			else
				d.issued.remove(w.wId);
			return ok(null);
		}
		case "get_supply_relation": {
			List<Object> list = new ArrayList<>();
			for (Wholesaler w : data.wholesalers)
				if (d.issued.contains(w.wId)) {
					int n = 0;
					for (int s : d.supply.values())
						if (s == w.wId)
							n++;
					list.add(map("wId", "" + w.wId, "wholesaler_name", w.wholesaler_name, "num", "" + n));
				}
			return ok(map("list", list));
		}
		case "get_shop_list": {
			int wId = num(p.get("wId"));
			Wholesaler req = wholesaler(wId);
			List<Shop> shops = new ArrayList<>(data.shops);
			if (req != null)
				shops.sort(Comparator.comparingDouble(s -> km(s, req)));
			List<Object> list = new ArrayList<>();
			for (Shop s : shops) {
				Wholesaler cur = wholesaler(d.supply.getOrDefault(s.sId, 0));
				Wholesaler from = req != null ? req : cur;
				list.add(map("sId", "" + s.sId, "shopName", s.shopName, "sTel", s.sTel, "address", s.address,
						"wholesaler_name", cur == null ? "" : cur.wholesaler_name,
						"distance", from == null ? "" : String.format(Locale.ROOT, "%.1fkm", km(s, from)),
						"flag", cur != null && req != null && cur.wId == req.wId ? 1 : 0));
			}
			return ok(map("list", list));
		}
		case "supply_chain": {
			int wId = num(p.get("wId")), sId = num(p.get("sId"));
			if (shop(sId) == null)
				return fail("店铺不存在");
			if (wId == 0) {
				d.supply.remove(sId);
				return ok(null);
			}
			if (wholesaler(wId) == null)
				return fail("批发商不存在");
			Integer cur = d.supply.get(sId);
			if (cur != null && cur != wId)
				return fail("该店铺已由其他批发商供货");
			d.supply.put(sId, wId);
			return ok(null);
		}

		// products
		case "get_wholesaler_product":
		case "product_list": {
			int wId = num(p.get("wId"));
			List<Object> list = new ArrayList<>();
			for (Product pr : data.products)
				if (pr.wId == wId) {
					Setting st = setting(d, pr.product_id);
					list.add(map("product_id", "" + pr.product_id, "product_name", pr.product_name,
							"image", url(pr.image), "description", nz(pr.description), "product_unit", pr.product_unit,
							"unit_price", f2(pr.unit_price), "category", nz(pr.category), "product", nz(pr.product),
							"percent", "" + st.percent, "status", "" + st.status));
				}
			return ok(map("list", list));
		}
		case "update_product": {
			Product pr = product(num(p.get("product_id")));
			// a product of the dealer's own shop is edited as add_shop_product edits it
			if (pr == null && d.shop_products.stream().anyMatch(g -> g.product_id == num(p.get("product_id"))))
				return security("add_shop_product", p, d);
			if (pr == null)
				return fail("商品不存在");
			Setting old = setting(d, pr.product_id), st = new Setting();
			try {
				st.status = p.containsKey("status") ? Integer.parseInt(p.get("status").trim()) : old.status;
				st.percent = p.containsKey("percent") ? Integer.parseInt(p.get("percent").trim()) : old.percent;
			} catch (NumberFormatException e) {
				return fail("请输入正确的数字");
			}
			if (st.percent < 0)
				return fail("加价比例不能为负数");
			d.products.put(pr.product_id, st);
			return ok(null);
		}
		case "get_product_template_list": {
			List<Object> list = new ArrayList<>();
			for (Goods g : data.templates) {
				Map<String, Object> m = goodsJson(g);
				m.put("is_import", d.imported.contains(g.product_id) ? "1" : "0");
				list.add(m);
			}
			return ok(map("list", list));
		}
		case "import_product_template": {
			int cat = num(p.get("category_id"));
			if (category(d, cat) == null)
				cat = 0;
			int n = 0;
			for (int id : ids(p.get("product_id"))) {
				Goods t = null;
				for (Goods g : data.templates)
					if (g.product_id == id)
						t = g;
				if (t == null || d.imported.contains(t.product_id))
					continue;
				d.imported.add(t.product_id);
				Goods g = mapper.convertValue(t, Goods.class);
				g.product_id = nextGoodsId();
				g.category_id = cat;
				g.sort = nextSort(d);
				g.sales = 0;
				g.percent = 0;
				g.status = 1;
				d.shop_products.add(g);
				n++;
			}
			return n > 0 ? ok(null) : fail("请选择要导入的商品");
		}
		case "get_dealer_product":
			return ok(map("list", shopGoods(d, null)));
		case "get_shop_product_list":
			return ok(map("list", shopGoods(d, p.get("product_name"))));
		case "add_shop_product": {
			Goods g = null;
			for (Goods x : d.shop_products)
				if (x.product_id == num(p.get("product_id")))
					g = x;
			if (g == null) {
				if (p.getOrDefault("product_name", "").trim().isEmpty())
					return fail("请输入商品名称");
				g = new Goods();
				g.product_id = nextGoodsId();
				g.sort = nextSort(d);
				d.shop_products.add(g);
			}
			for (Map.Entry<String, String> e : p.entrySet()) {
				String v = e.getValue();
				switch (e.getKey()) {
				case "product_name": g.product_name = v.trim(); break;
				case "description": g.description = v; break;
				case "product_unit": g.product_unit = v; break;
				case "image": case "image1": g.image = v; break;
				case "made_in": g.made_in = v; break;
				case "class": g.cls = v; break;
				case "fruit": g.fruit = v; break;
				case "unit_price": g.unit_price = dbl(v); break;
				case "category_id": g.category_id = category(d, num(v)) == null ? 0 : num(v); break;
				case "least_for": g.least_for = num(v); break;
				case "percent": g.percent = num(v); break;
				case "status": g.status = num(v); break;
				default:
				}
			}
			return ok(map("product_id", "" + g.product_id));
		}
		case "del_shop_product": {
			Set<Integer> ids = ids(p.get("product_id"));
			if (!d.shop_products.removeIf(g -> ids.contains(g.product_id)))
				return fail("商品不存在");
			return ok(null);
		}
		case "update_shop_product_sort": {
			Goods a = null, b = null;
			for (Goods g : d.shop_products) {
				if (g.product_id == num(p.get("product_id1")))
					a = g;
				if (g.product_id == num(p.get("product_id2")))
					b = g;
			}
			if (a == null || b == null)
				return fail("商品不存在");
			int t = a.sort;
			a.sort = b.sort;
			b.sort = t;
			return ok(null);
		}
		case "get_shop_product_category": {
			List<Category> cats = new ArrayList<>(d.categories);
			cats.sort(Comparator.comparingInt(c -> c.sort));
			List<Object> list = new ArrayList<>();
			for (Category c : cats) {
				int goods = 0, sales = 0;
				for (Goods g : d.shop_products)
					if (g.category_id == c.category_id) {
						goods++;
						sales += g.sales;
					}
				list.add(map("category_id", "" + c.category_id, "category_name", c.category_name,
						"category_des", nz(c.category_des), "sort", "" + c.sort, "goods", goods, "sales", sales));
			}
			return ok(list);
		}
		case "update_shop_product_category": {
			String name = p.getOrDefault("category_name", "").trim();
			if (name.isEmpty())
				return fail("请输入分类名称");
			Category c = category(d, num(p.get("category_id")));
			if (p.containsKey("category_id") && c == null)
				return fail("分类不存在");
			if (c == null) {
				c = new Category();
				int id = 0;
				for (Dealer x : data.dealers)
					for (Category y : x.categories)
						id = Math.max(id, y.category_id);
				c.category_id = id + 1;
				c.sort = 1;
				for (Category y : d.categories)
					c.sort = Math.max(c.sort, y.sort + 1);
				d.categories.add(c);
			}
			c.category_name = name;
			c.category_des = p.getOrDefault("category_desc", "");
			return ok(map("category_id", "" + c.category_id));
		}
		case "delete_shop_product_category": {
			Set<Integer> ids = ids(p.get("category_id"));
			if (!d.categories.removeIf(c -> ids.contains(c.category_id)))
				return fail("分类不存在");
			for (Goods g : d.shop_products)
				if (ids.contains(g.category_id))
					g.category_id = 0;
			return ok(null);
		}
		case "update_shop_product_category_sort": {
			Category a = category(d, num(p.get("category_id1"))), b = category(d, num(p.get("category_id2")));
			if (a == null || b == null)
				return fail("分类不存在");
			int t = a.sort;
			a.sort = b.sort;
			b.sort = t;
			return ok(null);
		}

		// orders
		case "order_list": {
			int wId = num(p.get("wId"));
			List<Order> orders = ordersOf(d, wId, num(p.get("status")));
			Wholesaler w = wholesaler(wId);
			double in = 0, out = 0, transOut = 0, total = 0;
			List<Object> list = new ArrayList<>();
			for (Order o : orders) {
				in += o.wholesaler_amount;
				transOut += o.trans_amount;
				total += o.amount_total;
				for (Line l : o.product_list)
					out += l.total_price;
				list.add(orderJson(o));
			}
			double transIn = w == null || orders.isEmpty() ? 0 : freight(w, orders);
			return ok(map("info", map("wholesaler_name", w == null ? "" : w.wholesaler_name, "order_num", orders.size(),
					"product_amount_in", r2(in), "product_amount_out", r2(out), "trans_amount_in", r2(transIn),
					"trans_amount_out", r2(transOut), "amount_income", f2(out + transOut - in - transIn),
					"amount_total", r2(total)), "list", list));
		}
		case "order_info": {
			Order o = order(num(p.get("order_id")));
			if (o == null || o.dId != d.dId)
				return fail("订单不存在");
			return ok(map("info", orderJson(o)));
		}
		case "order_cancel": {
			Order o = order(num(p.get("order_id")));
			if (o == null || o.dId != d.dId || o.status != NEW)
				return fail("订单状态已改变，无法取消");
			o.status = CANCELLED;
			o.refuse_reason = p.getOrDefault("refuse_reason", "");
			o.refund_time = now();
			return ok(null);
		}
		case "shop_delivery_order": {
			Order o = order(num(p.get("oId")));
			if (o == null || o.dId != d.dId || (o.status != NEW && o.status != MERGED))
				return fail("订单状态已改变，无法发货");
			o.status = DELIVERED;
			o.point_time = now();
			return ok(null);
		}
		case "order_merge": {
			int wId = num(p.get("wId"));
			Set<Integer> ids = ids(p.get("order_id"));
			if (ids.isEmpty())
				return fail("请选择要合并的订单");
			for (int id : ids) {
				Order o = order(id);
				if (o == null || o.dId != d.dId || o.status != NEW || o.wId != wId)
					return fail("订单状态已改变，请刷新后重试");
			}
			Merged m = new Merged();
			int id = 500;
			for (Merged x : data.merged)
				id = Math.max(id, x.order_id);
			m.order_id = id + 1;
			m.dId = d.dId;
			m.wId = wId;
			m.order_time = now();
			for (int oid : ids) {
				Order o = order(oid);
				o.status = MERGED;
				m.orders.add(oid);
			}
			figure(m);
			data.merged.add(m);
			return ok(map("order_id", m.order_id));
		}
		case "order_summary": {
			int status = num(p.get("status"));
			List<Merged> all = new ArrayList<>();
			for (Merged m : data.merged)
				if (m.dId == d.dId && m.status == status)
					all.add(m);
			all.sort((a, b) -> a.order_time.equals(b.order_time) ? b.order_id - a.order_id
					: b.order_time.compareTo(a.order_time));
			List<Object> list = new ArrayList<>();
			for (Merged m : page(all, p.get("cur_page")))
				list.add(mergedHead(m));
			return ok(map("list", list));
		}
		case "order_summary_info": {
			Merged m = merged(num(p.get("order_id")));
			if (m == null || m.dId != d.dId)
				return fail("订单不存在");
			Map<String, Object> info = mergedHead(m);
			info.put("product_amount_in", r2(m.product_amount));
			info.put("product_amount_out", r2(m.product_amount_out));
			info.put("trans_amount_in", r2(m.trans_amount_in));
			info.put("amount_income", r2(m.amount_out - m.amount_total));
			// the detail header's total is the sales side (Σ sub-order amount_total), as in order_list
			info.put("amount_total", f2(m.amount_out));
			List<Object> subs = new ArrayList<>();
			for (int oid : m.orders)
				subs.add(orderJson(order(oid)));
			info.put("order_list", subs);
			return ok(map("info", info));
		}
		case "dealer_order_reveived": {
			Merged m = merged(num(p.get("order_id")));
			if (m == null || m.dId != d.dId || m.status != WAIT_PAY)
				return fail("订单状态已改变");
			complete(m);
			return ok(null);
		}
		case "dealer_order_cancel": {
			Merged m = merged(num(p.get("order_id")));
			if (m == null || m.dId != d.dId || m.status != WAIT_PAY)
				return fail("订单状态已改变，无法取消");
			data.merged.remove(m);
			for (int oid : m.orders)
				order(oid).status = NEW;
			return ok(null);
		}
		case "business_report": {
			LocalDate day = null;
			try {
				String[] ymd = p.getOrDefault("report_time", "").trim().split("-");
				day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
			} catch (RuntimeException e) {
				return fail("日期格式错误");
			}
			int all = 0, dayN = 0;
			double allAmount = 0, dayAmount = 0;
			for (Order o : data.orders)
				if (o.dId == d.dId && o.status != CANCELLED) {
					all++;
					allAmount += o.amount_total;
					if (o.order_time.startsWith(day.toString())) {
						dayN++;
						dayAmount += o.amount_total;
					}
				}
			return ok(map("report", map("all_order", "" + all, "all_amount", f2(allAmount),
					"time_order", "" + dayN, "time_amount", f2(dayAmount))));
		}

		// cash
		case "get_account":
			return ok(map("info", map("bank_name", d.bank.bank_name, "bank_area", d.bank.bank_area,
					"payee_name", d.bank.payee_name, "bank_account", d.bank.bank_account,
					"existing", f2(d.existing), "could_apply", f2(d.could_apply), "has_apply", f2(d.has_apply),
					"flag", d.apply_passwd.isEmpty() ? "0" : "1")));
		case "update_account":
			d.bank.bank_name = p.getOrDefault("bank_name", "");
			d.bank.bank_area = p.getOrDefault("bank_area", "");
			d.bank.payee_name = p.getOrDefault("payee_name", "");
			d.bank.bank_account = p.getOrDefault("bank_account", "");
			return ok(null);
		case "modify_apply_passwd": {
			String np = p.getOrDefault("apply_passwd", "");
			if (np.isEmpty())
				return fail("请输入提现密码");
			if (p.containsKey("old_apply_passwd") && !d.apply_passwd.isEmpty()
					&& !d.apply_passwd.equalsIgnoreCase(p.get("old_apply_passwd")))
				return fail("原提现密码错误");
			d.apply_passwd = np.toLowerCase();
			return ok(null);
		}
		case "add_dealer_io_record": {
			if (d.apply_passwd.isEmpty())
				return fail("请先设置提现密码");
			if (d.bank.bank_account.isEmpty())
				return fail("请先设置银行账户");
			if (!d.apply_passwd.equalsIgnoreCase(p.getOrDefault("apply_passwd", "")))
				return fail("提现密码错误");
			double amount;
			try {
				amount = Double.parseDouble(p.getOrDefault("amount", "").trim());
			} catch (NumberFormatException e) {
				return fail("请输入正确的金额");
			}
			if (amount <= 0 || amount > d.could_apply + 1e-9)
				return fail("提现金额超出可提现金额");
			Record r = new Record();
			r.amount = f2(amount);
			r.apply_time = now();
			r.status = "0";
			d.records.add(r);
			d.could_apply = r2(d.could_apply - amount);
			d.has_apply = r2(d.has_apply + amount);
			return ok(null);
		}
		case "get_dealer_io_record": {
			double on = 0, got = 0;
			for (Record r : d.records)
				if ("0".equals(r.status))
					on += dbl(r.amount);
				else
					got += dbl(r.amount);
			int done = 0;
			for (Merged m : data.merged)
				if (m.dId == d.dId && m.status == MERGE_DONE)
					done++;
			List<Record> recs = new ArrayList<>(d.records);
			Collections.reverse(recs);
			List<Object> list = new ArrayList<>();
			for (Record r : page(recs, p.get("cur_page")))
				list.add(map("amount", r.amount, "apply_time", r.apply_time, "status", r.status));
			return ok(map("all_price", f2(d.existing), "could_price", f2(d.could_apply), "on_price", f2(on),
					"get_price", f2(got), "order_num", "" + done, "length", "" + d.records.size(), "list", list));
		}
		default:
			return null;
		}
	}

	// ---- figures ----

	/** Fills product names and prices of an order's lines and its amounts from the dealer's markup. */
	private void price(Order o, Dealer d) {
		double cost = 0, out = 0;
		for (Line l : o.product_list) {
			Product pr = product(l.product_id);
			l.product_name = pr.product_name;
			l.product_unit = pr.product_unit;
			l.cost = pr.unit_price;
			l.percent = setting(d, pr.product_id).percent;
			l.unit_price = r2(pr.unit_price * (100 + l.percent) / 100);
			l.total_price = r2(l.unit_price * l.product_num);
			cost += l.cost * l.product_num;
			out += l.total_price;
		}
		o.wholesaler_amount = r2(cost);
		o.amount_total = r2(out + o.trans_amount);
	}

	/** Near/far drops, freight and totals of a merged order, from its sub-orders. */
	private void figure(Merged m) {
		Wholesaler w = wholesaler(m.wId);
		List<Order> subs = new ArrayList<>();
		for (int id : m.orders)
			subs.add(order(id));
		m.near_num = m.far_num = 0;
		m.product_amount = m.product_amount_out = m.amount_out = 0;
		for (Order o : subs) {
			if (km(shop(o.sId), w) <= w.near_range)
				m.near_num++;
			else
				m.far_num++;
			m.product_amount += o.wholesaler_amount;
			m.amount_out += o.amount_total;
			for (Line l : o.product_list)
				m.product_amount_out += l.total_price;
		}
		m.start_point = w.start_point;
		m.near_price = w.near_price;
		m.far_price = w.over_price;
		m.trans_amount_in = freight(w, subs);
		m.product_amount = r2(m.product_amount);
		m.product_amount_out = r2(m.product_amount_out);
		m.amount_out = r2(m.amount_out);
		m.amount_total = r2(m.product_amount + m.trans_amount_in);
	}

	/** start_price + near drops * near_price + far drops * over_price (near = within near_range km). */
	private double freight(Wholesaler w, List<Order> orders) {
		double f = w.start_price;
		for (Order o : orders)
			f += km(shop(o.sId), w) <= w.near_range ? w.near_price : w.over_price;
		return r2(f);
	}

	private void complete(Merged m) {
		m.status = MERGE_DONE;
		m.complete_time = now();
		for (int oid : m.orders) {
			Order o = order(oid);
			o.status = COMPLETED;
			o.complete_time = m.complete_time;
		}
	}

	// ---- JSON pieces ----

	private Map<String, Object> orderJson(Order o) {
		Shop s = shop(o.sId);
		Wholesaler w = wholesaler(o.wId);
		List<Object> lines = new ArrayList<>();
		for (Line l : o.product_list)
			lines.add(map("product_id", "" + l.product_id, "product_name", l.product_name,
					"product_num", "" + l.product_num, "unit_price", f2(l.unit_price), "product_unit", nz(l.product_unit),
					"total_price", f2(l.total_price), "percent", "" + l.percent));
		return map("order_id", "" + o.order_id, "sId", "" + o.sId, "shopName", s.shopName, "sTel", s.sTel,
				"address", s.address, "wId", o.wId, "wTel", w.wTel, "wholesaler_name", w.wholesaler_name,
				"status", o.status, "order_time", o.order_time, "complete_time", o.complete_time,
				"refund_time", o.refund_time, "point_time", o.point_time, "payment_type", "" + o.payment_type,
				"wholesaler_amount", f2(o.wholesaler_amount), "amount_total", f2(o.amount_total),
				"trans_amount", f2(o.trans_amount), "refuse_reason", nz(o.refuse_reason), "product_list", lines);
	}

	private Map<String, Object> mergedHead(Merged m) {
		Wholesaler w = wholesaler(m.wId);
		return map("order_id", "" + m.order_id, "wId", "" + m.wId, "wTel", w.wTel, "wholesaler_name", w.wholesaler_name,
				"status", "" + m.status, "payment_type", "" + m.payment_type, "order_time", m.order_time,
				"complete_time", m.complete_time, "near_num", "" + m.near_num, "far_num", "" + m.far_num,
				"start_point", "" + m.start_point, "near_price", f2(m.near_price), "far_price", f2(m.far_price),
				"product_amount", f2(m.product_amount), "amount_total", f2(m.amount_total));
	}

	private Map<String, Object> goodsJson(Goods g) {
		return map("product_id", "" + g.product_id, "product_name", g.product_name, "image", url(g.image),
				"image1", url(g.image), "description", nz(g.description), "product_unit", nz(g.product_unit),
				"unit_price", f2(g.unit_price), "made_in", nz(g.made_in), "class", nz(g.cls), "fruit", nz(g.fruit),
				"least_for", "" + g.least_for, "sales", "" + g.sales, "category_id", "" + g.category_id,
				"percent", "" + g.percent, "status", "" + g.status, "sort", "" + g.sort);
	}

	private List<Object> shopGoods(Dealer d, String name) {
		List<Goods> all = new ArrayList<>(d.shop_products);
		all.sort(Comparator.comparingInt(g -> g.sort));
		List<Object> list = new ArrayList<>();
		for (Goods g : all)
			if (name == null || name.trim().isEmpty() || g.product_name.contains(name.trim()))
				list.add(goodsJson(g));
		return list;
	}

	// ---- look-ups ----

	private Dealer dealerById(int id) {
		for (Dealer d : data.dealers)
			if (d.dId == id)
				return d;
		return null;
	}

	private Wholesaler wholesaler(int id) {
		for (Wholesaler w : data.wholesalers)
			if (w.wId == id)
				return w;
		return null;
	}

	private Shop shop(int id) {
		for (Shop s : data.shops)
			if (s.sId == id)
				return s;
		return null;
	}

	private Product product(int id) {
		for (Product p : data.products)
			if (p.product_id == id)
				return p;
		return null;
	}

	private Category category(Dealer d, int id) {
		for (Category c : d.categories)
			if (c.category_id == id)
				return c;
		return null;
	}

	private static Setting setting(Dealer d, int productId) {
		Setting s = d.products.get(productId);
		return s != null ? s : new Setting();
	}

	/** The dealer's orders in a status, for one wholesaler (wId 0 = any). */
	private List<Order> ordersOf(Dealer d, int wId, int status) {
		List<Order> r = new ArrayList<>();
		for (Order o : data.orders)
			if (o.dId == d.dId && o.status == status && (wId == 0 || o.wId == wId))
				r.add(o);
		return r;
	}

	private int nextOrderId() {
		int id = 1000;
		for (Order o : data.orders)
			id = Math.max(id, o.order_id);
		return id + 1;
	}

	private int nextGoodsId() {
		int id = 300;
		for (Dealer x : data.dealers)
			for (Goods g : x.shop_products)
				id = Math.max(id, g.product_id);
		return id + 1;
	}

	private static int nextSort(Dealer d) {
		int s = 0;
		for (Goods g : d.shop_products)
			s = Math.max(s, g.sort);
		return s + 1;
	}

	private static void profile(Dealer d, String key, String v) {
		switch (key) {
		case "dealerName": case "dealer_name": d.dealer_name = v; break;
		case "address": d.address = v; break;
		case "province": d.province = v; break;
		case "city": d.city = v; break;
		case "town": d.town = v; break;
		case "trans_cost": d.trans_cost = v; break;
		case "dead_time": d.dead_time = v; break;
		case "passwd": d.passwd = v.toLowerCase(); break;
		default:
		}
	}

	/** 1-based pages of PAGE_SIZE; page 0 or a missing page is the first page. */
	private static <T> List<T> page(List<T> all, String curPage) {
		int pg = Math.max(1, num(curPage));
		int from = Math.min(all.size(), (pg - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/** Distance in km between a shop and a wholesaler. */
	private static double km(Shop s, Wholesaler w) {
		double la1 = Math.toRadians(s.lat), la2 = Math.toRadians(w.lat);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(w.lng - s.lng) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private String url(String image) {
		if (image == null || image.isEmpty() || image.startsWith("http"))
			return image == null ? "" : image;
		return baseUrl() + "storage/" + image;
	}

	// ---- small helpers ----

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> m = map("error_flag", 0, "result_code", "", "result_msg", "成功");
		if (data != null)
			m.put("data", data);
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		return map("error_flag", 1, "result_code", "ERR-DEAL-0001", "result_msg", msg);
	}

	private byte[] json(Object o) throws IOException {
		return mapper.writeValueAsBytes(o);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Set<Integer> ids(String s) {
		Set<Integer> r = new LinkedHashSet<>();
		for (String x : nz(s).split(","))
			if (!x.trim().isEmpty())
				r.add(num(x));
		return r;
	}

	private static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String f2(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** A 48x48 solid-colour PNG. */
	private static byte[] png(int rgb) {
		try {
			int size = 48;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < size; y++) {
				raw.write(0);
				for (int x = 0; x < size; x++) {
					raw.write(rgb >> 16 & 0xff);
					raw.write(rgb >> 8 & 0xff);
					raw.write(rgb & 0xff);
				}
			}
			Deflater def = new Deflater();
			def.setInput(raw.toByteArray());
			def.finish();
			byte[] buf = new byte[8192];
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			while (!def.finished())
				z.write(buf, 0, def.deflate(buf));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(size);
			h.writeInt(size);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(body.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		o.write(t);
		o.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		o.writeInt((int) crc.getValue());
	}

	/** The update package offered by get_version: a small archive, a few hundred bytes. */
	private byte[] makeApk() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("assets/version.txt"));
			z.write(("cn.evranor.dealer " + data.version.version_name + " (" + data.version.version_code + ")\n"
					+ data.version.update_log + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return b.toByteArray();
	}

	private static final String RULES = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>提现规则</title></head>"
			+ "<body style=\"font-size:15px;color:#333;padding:8px\"><h3>提现规则</h3><ol>"
			+ "<li>单笔提现金额不低于100元，且不超过当前可提现金额。</li>"
			+ "<li>提现前请先设置银行账户和提现密码。</li>"
			+ "<li>提现申请提交后1至3个工作日内到账，节假日顺延。</li>"
			+ "<li>提现期间金额计入“提现中”，到账后计入“已提现”。</li>"
			+ "<li>如银行账户信息有误导致提现失败，款项将退回可提现金额。</li>"
			+ "</ol></body></html>";
}
