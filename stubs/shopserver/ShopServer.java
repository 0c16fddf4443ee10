/*
 * Stand-in for the shop server, which can't be had: a small HTTP server on this machine that answers
 * the app's calls from the data in shop-data.json beside it, computing each answer from the data and
 * the request. Every answer is {"code", "message", "obj"}; code 200 is success. Addresses in the data
 * that start with "/" come back as full addresses on this server, which serves the images in img/.
 * Run alone: java ... shopserver.ShopServer [port] (see README.md).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer implements HttpHandler {
	public static final String FOLDER = "stubs/shopserver/";
	static final int PAGE_SIZE = 4;
	private final JSONObject data;
	private String base;

	ShopServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the server on 127.0.0.1 at port (0: a free port); its address is address(server). */
	public static HttpServer start(int port) throws IOException {
		String text = new String(Files.readAllBytes(new File(FOLDER + "shop-data.json").toPath()), StandardCharsets.UTF_8);
		ShopServer shop = new ShopServer(JSON.parseObject(text));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		shop.base = address(server);
		server.createContext("/", shop);
		server.start();
		return server;
	}

	public static String address(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static void main(String[] args) throws IOException {
		System.out.println("shop server at " + address(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080)));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "image/png";
		File image = new File(FOLDER + path);
		if (path.startsWith("/img/") && image.isFile()) {
			body = Files.readAllBytes(image.toPath());
		} else {
			Map<String, String> q = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			JSONObject answer = new JSONObject();
			try {
				answer.put("obj", full(answer(path.substring(1), q)));
				answer.put("code", 200);
				answer.put("message", "ok");
			} catch (IllegalArgumentException e) {
				answer.put("code", 400);
				answer.put("message", e.getMessage());
			}
			body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object answer(String api, Map<String, String> q) {
		String city = q.getOrDefault("city_id", "");
		if (api.equals("version")) {
			return new JSONObject().fluentPut("version", data.getIntValue("version"));
		} else if (api.equals("url")) {
			String url = data.getJSONObject("urls").getString(q.get("key"));
			if (url == null) {
				throw new IllegalArgumentException("unknown key: " + q.get("key"));
			}
			return new JSONObject().fluentPut("url", url);
		} else if (api.equals("index_data")) {
			return new JSONObject().fluentPut("slide_list", inCity("slide_list", city))
					.fluentPut("cate", data.getJSONArray("cate")).fluentPut("special", inCity("special", city));
		} else if (api.equals("index_list")) {
			return page(shops(q, inCity("shops", city), "1"), q);
		} else if (api.equals("shop_list")) {
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject shop : inCity("shops", city)) {
				if (matches(q.get("area"), shop.getString("district_id"), shop.getString("circle_id"))
						&& matches(q.get("shop_cate_id"), shop.getString("shop_cate_id"), parentCate(shop.getString("shop_cate_id")))
						&& matches(q.get("special_id"), shop.getString("special_id"), null)) {
					shops.add(shop);
				}
			}
			String sort = matches(q.get("reorder"), null, null) ? q.get("order") : q.get("reorder");
			return page(shops(q, shops, sort), q);
		} else if (api.equals("sweep")) {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject item : inCity("goods", city)) {
				if (item.getString("code").equals(q.get("number"))) {
					goods.add(item);
				}
			}
			return page(goods, q);
		} else if (api.equals("sub_cate")) {
			for (JSONObject cate : list(data, "shop_cates")) {
				if (cate.getString("shop_cate_id").equals(q.get("shop_cate_id"))) {
					return cate.getJSONArray("son");
				}
			}
			return new JSONArray();
		} else if (api.equals("district")) {
			return inCity("districts", city);
		} else if (api.equals("banner")) {
			List<JSONObject> banners = new ArrayList<JSONObject>();
			for (JSONObject banner : list(data, "banners")) {
				if (banner.getString("cate_id").equals(q.get("cate_id"))) {
					JSONObject shop = withDistance((JSONObject) shopById(banner.getString("shop_id")).clone(), q);
					banners.add(((JSONObject) banner.clone()).fluentPut("shop_info", shop));
				}
			}
			banners.sort(Comparator.comparingDouble(b -> b.getJSONObject("shop_info").getDoubleValue("distance")));
			return banners;
		} else if (api.equals("shop_cate")) {
			return data.getJSONArray("shop_cates");
		}
		throw new IllegalArgumentException("unknown call: " + api);
	}

	/** A filter value of null, "" or "0" lets everything through; else one of the values must equal it. */
	private static boolean matches(String filter, String value, String other) {
		return filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(value) || filter.equals(other);
	}

	private String parentCate(String shopCateId) {
		for (JSONObject cate : list(data, "shop_cates")) {
			for (JSONObject son : list(cate, "son")) {
				if (son.getString("shop_cate_id").equals(shopCateId)) {
					return cate.getString("shop_cate_id");
				}
			}
		}
		return null;
	}

	private JSONObject shopById(String shopId) {
		for (JSONObject shop : list(data, "shops")) {
			if (shop.getString("shop_id").equals(shopId)) {
				return shop;
			}
		}
		throw new IllegalArgumentException("unknown shop: " + shopId);
	}

	private static List<JSONObject> list(JSONObject parent, String key) {
		return parent.getJSONArray(key) == null ? new ArrayList<JSONObject>() : parent.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private List<JSONObject> inCity(String key, String city) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : list(data, key)) {
			if (city.isEmpty() || city.equals(item.getString("city_id"))) {
				found.add(item);
			}
		}
		return found;
	}

	/** Copies of the shops with their distance from lat/lng, sorted: "1" nearest first, "2" most viewed first. */
	private static List<JSONObject> shops(Map<String, String> q, List<JSONObject> shops, String sort) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		for (JSONObject shop : shops) {
			copies.add(withDistance((JSONObject) shop.clone(), q));
		}
		if ("1".equals(sort)) {
			copies.sort(Comparator.comparingDouble(s -> s.getDoubleValue("distance")));
		} else if ("2".equals(sort)) {
			copies.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("views")).reversed());
		}
		return copies;
	}

	/** Puts the distance in metres from the request's lat/lng, and long_me, its text. */
	private static JSONObject withDistance(JSONObject shop, Map<String, String> q) {
		String lat = q.get("lat");
		String lng = q.get("lng");
		if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
			return shop.fluentPut("long_me", "");
		}
		double p1 = Math.toRadians(Double.parseDouble(lat));
		double p2 = Math.toRadians(shop.getDoubleValue("lat"));
		double dp = p2 - p1;
		double dl = Math.toRadians(shop.getDoubleValue("lng") - Double.parseDouble(lng));
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		double metres = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return shop.fluentPut("distance", metres).fluentPut("long_me",
				metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
	}

	private static List<JSONObject> page(List<JSONObject> items, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
		return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
	}

	/** The value with every text that starts with "/" made a full address on this server. */
	private Object full(Object value) {
		if (value instanceof String && ((String) value).startsWith("/")) {
			return base + ((String) value).substring(1);
		} else if (value instanceof Map) {
			JSONObject copy = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				copy.put((String) e.getKey(), full(e.getValue()));
			}
			return copy;
		} else if (value instanceof List) {
			JSONArray copy = new JSONArray();
			for (Object item : (List<?>) value) {
				copy.add(full(item));
			}
			return copy;
		}
		return value;
	}
}
