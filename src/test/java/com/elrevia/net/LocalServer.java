/*
 * Starts a loopback HTTP server that answers every path with one fixed status, content type and
 * body, and gives back the URL that reaches it; the caller owns the returned server and must stop
 * it.
 */
package com.elrevia.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A loopback HTTP server for a test: it answers every request with one status, type and body.
 */
public class LocalServer {
	public static HttpServer serve(final int code, final String contentType, final byte[] body) throws IOException {
		// Port 0 takes any free port, which url reads back from the bound address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", contentType);
				// An empty body sends a length of 0, which HttpServer takes as chunked encoding
				// with no data.
				exchange.sendResponseHeaders(code, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
}
