// Stand-in for the dictionary download host: a small HTTP server on loopback that the app reaches
// through the JVM's proxy settings. A GET for any path ending in /engtgl.zip gets the archive with
// its Content-Length (chunked, with no length, when chunked is set); anything else gets 404.
package ndt.mobile.dictionary.offline.engtgl.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer implements HttpHandler {
	private final HttpServer server;
	private final File archive;
	public boolean chunked;

	public DownloadServer(File archive) throws IOException {
		this.archive = archive;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Points the JVM's plain-http proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if ("GET".equals(exchange.getRequestMethod())
					&& exchange.getRequestURI().getPath().endsWith("/engtgl.zip")) {
				byte[] body = Files.readAllBytes(archive.toPath());
				exchange.getResponseHeaders().set("Content-Type", "application/zip");
				exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}
}
