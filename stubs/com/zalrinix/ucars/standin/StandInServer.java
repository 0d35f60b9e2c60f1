/*
 * Stand-in for the app's server (every URL in api/ApiClient): a small working server, in memory,
 * for the tests and the start. JDK HttpServer + Gson; its base data (cities, car types, brands,
 * rates, drivers' accounts) comes from stubs/ucars-data.json. It also stands in for the SMS
 * gateway: a verification code is printed on standard output and kept for lastCode(mobile).
 */
package com.zalrinix.ucars.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class StandInServer {

	/** What an endpoint does with a call: its answer's Data, or a Refusal. */
	public interface Endpoint {
		Object handle(Call call) throws Refusal;
	}

	/** A refused call: the answer's Error (non-zero) and Message. */
	public static class Refusal extends Exception {
		final int error;

		public Refusal(int error, String message) {
			super(message);
			this.error = error;
		}

		public Refusal(String message) {
			this(1, message);
		}
	}

	/** One device's tie to the server: its side ("pa" or "dr") and who is logged in on it. */
	static class Session {
		final String side;
		int userId;

		Session(String side) {
			this.side = side;
		}
	}

	/** One request: its parameters (query string), files (multipart body), body and session. */
	public class Call {
		final Map<String, String> params = new HashMap<>();
		final List<byte[]> files = new ArrayList<>();
		final Session session;
		final String body;

		Call(HttpExchange exchange, byte[] body, Session session) {
			this.session = session;
			this.body = new String(body, StandardCharsets.UTF_8);
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readFiles(body, type.substring(type.indexOf("boundary=") + 9));
			}
		}

		/** The contents of the multipart body's file parts (those with a filename), in order. */
		private void readFiles(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(Pattern.quote("--" + boundary))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				if (headersEnd > 0 && part.substring(0, headersEnd).contains("filename=")) {
					String content = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
					files.add(content.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}

		public String param(String name) throws Refusal {
			String value = params.get(name.toLowerCase());
			if (value == null || value.trim().isEmpty()) {
				throw new Refusal("缺少参数 " + name);
			}
			return value.trim();
		}

		/** One page of the list: the page that the call asks for, else page 1 of 20 rows. */
		public <T> List<T> page(List<T> all) throws Refusal {
			return StandInServer.page(all, params.containsKey("pageindex") ? intParam("pageIndex") : 1,
					params.containsKey("pagesize") ? intParam("pageSize") : 20);
		}

		public String param(String name, String otherwise) {
			String value = params.get(name.toLowerCase());
			return value == null ? otherwise : value;
		}

		public int intParam(String name) throws Refusal {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				throw new Refusal("参数 " + name + " 不是整数");
			}
		}

		public double doubleParam(String name) throws Refusal {
			try {
				return Double.parseDouble(param(name));
			} catch (NumberFormatException e) {
				throw new Refusal("参数 " + name + " 不是数字");
			}
		}

		/** The logged-in passenger; Error 2 when no passenger is logged in on this device. */
		public Passenger passenger() throws Refusal {
			if (!"pa".equals(session.side) || !passengers.containsKey(session.userId)) {
				throw new Refusal(2, "请先登录");
			}
			return passengers.get(session.userId);
		}

		/** The logged-in driver; Error 2 when no driver is logged in on this device. */
		public Driver driver() throws Refusal {
			if (!"dr".equals(session.side) || !drivers.containsKey(session.userId)) {
				throw new Refusal(2, "请先登录");
			}
			return drivers.get(session.userId);
		}
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final Data data;
	final Map<String, Endpoint> endpoints = new HashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<Integer, Passenger> passengers = new LinkedHashMap<>();
	final Map<Integer, Driver> drivers = new LinkedHashMap<>();
	final Map<Integer, String> passwords = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<Integer, byte[]> pictures = new HashMap<>();
	final Map<Integer, CarPooling> poolings = new LinkedHashMap<>();
	final Map<Integer, Set<Integer>> favorites = new HashMap<>();
	final Map<Integer, CarRequest> requests = new LinkedHashMap<>();
	/** What a CarRequest has no field for: who asked for it, its grade. */
	final Map<Integer, Integer> requestOwners = new HashMap<>();
	/** When each booking or chartered request (by its id) was paid, in the order paid. */
	final Map<Integer, String> payments = new LinkedHashMap<>();
	final Map<Integer, Double> requestGrades = new HashMap<>();
	private final Random random = new Random();
	private int lastId = 1000;
	private HttpServer http;

	public StandInServer() throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs", "ucars-data.json"), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(in, Data.class);
		}
		for (Data.Account account : data.Drivers) {
			Driver driver = GSON.fromJson(GSON.toJson(account), Driver.class);
			drivers.put(driver.getId(), driver);
			passwords.put(driver.getId(), account.Password);
		}
		Accounts.register(this);
		Cars.register(this);
		CarPoolings.register(this);
		CarRequests.register(this);
		Trips.register(this);
	}

	/** Starts on a free port of this machine and gives the base URL for ucars.server. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code made for the mobile (what the user would read on the phone). */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	void route(String path, Endpoint endpoint) {
		endpoints.put(path.toLowerCase(), endpoint);
	}

	synchronized int newId() {
		return ++lastId;
	}

	synchronized String newCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[SMS to " + mobile + "] 验证码 " + code);
		return code;
	}

	/** Records that the booking or chartered request is paid; false when it already was. */
	boolean pay(int id) {
		return payments.putIfAbsent(id, Times.now()) == null;
	}

	/** Checks the code last sent to the mobile; a code is good once. */
	synchronized void useCode(String mobile, String code) throws Refusal {
		if (code == null || !code.equals(codes.get(mobile))) {
			throw new Refusal("验证码错误");
		}
		codes.remove(mobile);
	}

	/** One page (pages start at 1) of the list. */
	static <T> List<T> page(List<T> all, int pageIndex, int pageSize) throws Refusal {
		if (pageIndex < 1 || pageSize < 1) {
			throw new Refusal("页码从1开始");
		}
		int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	User findByMobile(Map<Integer, ? extends User> users, String mobile) {
		for (User user : users.values()) {
			if (mobile.equals(user.getMobile())) {
				return user;
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath().toLowerCase();
		if (path.startsWith(Cars.PICTURES)) {
			Cars.servePicture(this, exchange, path);
			return;
		}
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		synchronized (this) {
			Session session = sessions.get(exchange.getRequestHeaders().getFirst("token"));
			try {
				if (session == null && !path.endsWith("/account/token")) {
					throw new Refusal(2, "登录已失效，请重新登录");
				}
				Object result = endpoint.handle(new Call(exchange, body, session));
				answer.put("Error", 0);
				answer.put("Message", "");
				answer.put("Data", result);
			} catch (Refusal refusal) {
				answer.put("Error", refusal.error);
				answer.put("Message", refusal.getMessage());
			}
		}
		byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
