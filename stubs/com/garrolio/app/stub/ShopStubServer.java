/*
 * Stand-in for the shop's server, the one part of the app that lives outside it. A small HTTP
 * server on loopback, at the address the app's HttpConnectionContent names, answering the app's
 * calls in its wire format {"code":0,"msg":"","data":...} and keeping real state in memory: one
 * cart per session. Sign-in is a plain stand-in: any non-empty user name and password get a new
 * session. The config document and the products a new session's cart starts with come from the
 * caller (the sample in stubs/config.json and stubs/cart.json, or a test's own).
 */
package com.garrolio.app.stub;

import com.garrolio.app.content.HttpConnectionContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopStubServer {
	private final JsonElement config;
	private final JsonArray startCart;
	private final Map<String, JsonArray> carts = new HashMap<String, JsonArray>();
	private HttpServer server;

	public ShopStubServer(String config, String startCart) {
		this.config = JsonParser.parseString(config);
		this.startCart = JsonParser.parseString(startCart).getAsJsonArray();
	}

	/** The stub with the sample data in stubs/. */
	public static ShopStubServer sample() throws IOException {
		return new ShopStubServer(Files.readString(Paths.get("stubs/config.json")),
				Files.readString(Paths.get("stubs/cart.json")));
	}

	public void start() throws IOException {
		int port = URI.create(HttpConnectionContent.SERVER_URL).getPort();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** A new session whose cart holds the starting products. */
	public synchronized String newSession() {
		String sessionId = UUID.randomUUID().toString();
		carts.put(sessionId, startCart.deepCopy());
		return sessionId;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		JsonArray cart = carts.get(form.get("sessionId"));
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 0);
		answer.addProperty("msg", "");
		if (path.equals("/config")) {
			answer.add("data", config);
		} else if (path.equals("/user/login")) {
			boolean ok = !form.getOrDefault("username", "").isEmpty()
					&& !form.getOrDefault("password", "").isEmpty();
			JsonObject data = flag(ok, ok ? "登录成功" : "用户名和密码不能为空");
			if (ok) {
				data.addProperty("sessionId", newSession());
			}
			answer.add("data", data);
		} else if (cart == null) {
			answer.addProperty("code", 105);
			answer.addProperty("msg", "登录失败或者超时，请重新登录！");
		} else if (path.equals("/cart/list")) {
			answer.add("data", cart);
		} else if (path.equals("/cart/modify")) {
			JsonObject product = find(cart, form.get("cartId"));
			int num = Integer.parseInt(form.getOrDefault("num", "0"));
			if (product == null || num < 1) {
				answer.add("data", flag(false, product == null ? "商品不在购物车中" : "数量不能小于1"));
			} else {
				product.addProperty("proNum", String.valueOf(num));
				answer.add("data", flag(true, "修改成功"));
			}
		} else if (path.equals("/cart/remove")) {
			List<String> cartIds = Arrays.asList(form.getOrDefault("cartIds", "").split(","));
			for (int i = cart.size() - 1; i >= 0; i--) {
				if (cartIds.contains(cart.get(i).getAsJsonObject().get("cartId").getAsString())) {
					cart.remove(i);
				}
			}
			answer.add("data", flag(true, "删除成功"));
		} else {
			answer.addProperty("code", 404);
			answer.addProperty("msg", "没有这个接口：" + path);
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static JsonObject find(JsonArray cart, String cartId) {
		for (JsonElement product : cart) {
			if (product.getAsJsonObject().get("cartId").getAsString().equals(cartId)) {
				return product.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject flag(boolean flg, String msg) {
		JsonObject data = new JsonObject();
		data.addProperty("flg", flg);
		data.addProperty("msg", msg);
		return data;
	}
}
