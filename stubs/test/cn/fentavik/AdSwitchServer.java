/*
 * Stand-in for the game's ad-switch server, for tests and the start: a JDK HttpServer on
 * 127.0.0.1 that answers each request with the reply it was given (normally {"ad":"N"}) and
 * keeps the last form it was posted.
 */
package cn.fentavik;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSwitchServer implements AutoCloseable {
	private final HttpServer server;
	public volatile String reply;
	public volatile String lastForm;
	public final AtomicInteger requests = new AtomicInteger();

	public AdSwitchServer(String reply) throws IOException {
		this.reply = reply;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = this.reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			requests.incrementAndGet();
		});
		server.start();
	}

	/** The address to give Fad.adPath. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/qhtwzaac.php";
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
