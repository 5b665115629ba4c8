/*
 * Stand-in for the app's API server, which can't be had here: a small JDK HttpServer bound to the loopback address that answers
 * each request from a JSON file in a data folder and records every request it gets.
 *
 * A request for /a/b is answered by <data>/a/b.json (the whole body, {"code":200,"msg":"","data":...}). When that file
 * is missing and the last part of the path is an id, the file of the path without it answers (/a/b/12 -> a/b.json).
 * A file named for one parameter value, like a/b@page=2.json, answers requests that carry that value, before a/b.json.
 * Anything else answers 404. A test may give one path its own body with answer(path, body).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

	/** One request as the stand-in received it. Header names are lower case. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> headers;

		Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.headers = headers;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + params;
		}
	}

	private final File dataDir;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private HttpServer server;

	public ApiServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** Starts on the given port, or on a free one when port is 0. */
	public ApiServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public String baseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** Forgets the requests recorded so far and the answers given by answer(). */
	public void clear() {
		requests.clear();
		answers.clear();
	}

	/** Answers the path with this body, before its data file, until clear(). */
	public void answer(String path, String body) {
		answers.put(path, body);
	}

	/** The last request for the path, or null. */
	public Request last(String path) {
		List<Request> all = requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.equals(path)) {
				return all.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseQuery(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
		} else if (body.length > 0) {
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
		}
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		requests.add(new Request(exchange.getRequestMethod(), path, params, headers));

		String given = answers.get(path);
		File file = given == null ? answer(path, params) : null;
		byte[] out = given != null ? given.getBytes(StandardCharsets.UTF_8)
				: file == null ? "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8)
				: Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(given == null && file == null ? 404 : 200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private File answer(String path, Map<String, String> params) {
		File found = fileFor(path, params);
		int slash = path.lastIndexOf('/');
		if (found == null && slash > 0) {
			found = fileFor(path.substring(0, slash), params);
		}
		return found;
	}

	private File fileFor(String path, Map<String, String> params) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			File f = new File(dataDir, path + "@" + p.getKey() + "=" + p.getValue() + ".json");
			if (f.isFile()) {
				return f;
			}
		}
		File f = new File(dataDir, path + ".json");
		return f.isFile() ? f : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Form fields keep their value; a file part is recorded as "file:" and its file name. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String name = attribute(head, "name");
			if (name == null) {
				continue;
			}
			String file = attribute(head, "filename");
			String value = part.substring(end + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			into.put(name, file != null ? "file:" + file
					: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String name) {
		String key = " " + name + "=\"";
		int at = head.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = head.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int from = at + key.length();
		return head.substring(from, head.indexOf('"', from));
	}

	/** Runs the stand-in alone: java apistub.ApiServer DATA_DIR [PORT]. */
	public static void main(String[] args) throws IOException {
		ApiServer s = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/data"))
				.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("API stand-in at " + s.baseUrl());
	}
}
