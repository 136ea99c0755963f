package apiserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's API server, which can't be had here: an HTTP server on 127.0.0.1 that
 * stores the body of a POST under its path and returns it on GET, or 404.
 */
public class ApiServer {
	private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
	private final HttpServer server;

	public ApiServer(int aPort) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", aPort), 0);
		this.server.createContext("/", this::handle);
		this.server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort();
	}

	public String get(String aPath) {
		byte[] lBody = this.stored.get(aPath);
		return lBody == null ? null : new String(lBody);
	}

	public void stop() {
		this.server.stop(0);
	}

	private void handle(HttpExchange aExchange) throws IOException {
		String lPath = aExchange.getRequestURI().getPath();
		if ("POST".equals(aExchange.getRequestMethod())) {
			this.stored.put(lPath, aExchange.getRequestBody().readAllBytes());
		}
		byte[] lBody = this.stored.get(lPath);
		aExchange.sendResponseHeaders(lBody == null ? 404 : 200, lBody == null || lBody.length == 0 ? -1 : lBody.length);
		aExchange.getResponseBody().write(lBody == null ? new byte[0] : lBody);
		aExchange.close();
	}

	public static void main(String[] aArgs) throws IOException {
		System.out.println(new ApiServer(Integer.parseInt(aArgs[0])).getUrl());
	}
}
