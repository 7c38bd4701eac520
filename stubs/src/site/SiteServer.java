// A stand-in for the portal's web servers, which cannot be reached here. The JVM uses it as its
// HTTP proxy and it serves http://HOST/PATH from stubs/site/HOST/PATH, and answers the WCM search.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SiteServer {
	private static final String WCM_HOST = "www.agency.example";
	private static final Pattern DOC = Pattern.compile("<d\\s[^>]*/>");
	private static final Pattern TITLE = Pattern.compile("\\sn=\"([^\"]*)\"");
	private static final List<String> TEXT = Arrays.asList("html", "htm", "xml", "json", "txt");

	private final File root = new File("stubs/site").getAbsoluteFile();
	private final HttpServer server;
	private final Map<String, byte[]> changes = new ConcurrentHashMap<>();

	private SiteServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
	}

	public static SiteServer start() throws IOException {
		SiteServer site = new SiteServer();
		site.server.start();
		return site;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** From now on the site serves body at url, as when a page on it changes; null gives back its file. */
	public void change(String url, String body) {
		if (body == null) {
			changes.remove(url);
		} else {
			changes.put(url, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI().normalize();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String query = uri.getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("SearchValue=")) {
					String keyword = URLDecoder.decode(pair.substring(12), "UTF-8");
					send(exchange, 200, "text/xml; charset=UTF-8", search(keyword));
					return;
				}
			}
		}
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		if (path.endsWith("/")) {
			path += "index.html";
		}
		File file = new File(root, host.split(":")[0] + path);
		byte[] body = changes.get("http://" + host.split(":")[0] + path);
		if (body == null && (!file.isFile()
				|| !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))) {
			send(exchange, 404, "text/plain; charset=UTF-8", "404".getBytes(StandardCharsets.UTF_8));
			return;
		} else if (body == null) {
			body = Files.readAllBytes(file.toPath());
		}
		// Only the listed extensions get their own type; others such as jpg, css or js go out as
		// application/octet-stream, where a usual web server names them.
		String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
		String type;
		if (TEXT.contains(ext)) {
			type = (ext.equals("json") ? "application/json" : ext.equals("txt") ? "text/plain"
					: ext.equals("xml") ? "text/xml" : "text/html") + "; charset=UTF-8";
		} else {
			type = ext.equals("png") ? "image/png" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only an open range bytes=N- with N below the body length gets 206; a closed range such
		// as bytes=0-99, a suffix range or a start past the end gets the whole body with 200,
		// where a server that supports ranges answers 206, 206 and 416.
		if (range != null && range.matches("bytes=\\d+-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from < body.length) {
				exchange.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
				send(exchange, 206, type, Arrays.copyOfRange(body, from, body.length));
				return;
			}
		}
		send(exchange, 200, type, body);
	}

	/** The d elements, as written, of every documents*.xml of the WCM site whose n contains keyword. */
	private byte[] search(String keyword) throws IOException {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ds>\n");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(new File(root, WCM_HOST).toPath())) {
			files = walk.filter(p -> p.getFileName().toString().matches("documents.*\\.xml"))
					.sorted().collect(Collectors.toList());
		}
		for (Path file : files) {
			Matcher d = DOC.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
			while (d.find()) {
				Matcher n = TITLE.matcher(d.group());
				if (n.find() && n.group(1).contains(keyword)) {
					out.append(d.group()).append('\n');
				}
			}
		}
		return out.append("</ds>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
	}
}
