/*
 * Wraps the JDK HttpServer on a free loopback port. serve registers one handler per path, url
 * builds a path's address with the chosen port, and stop shuts the server down with no grace
 * period. Handlers run on a cached thread pool, so a slow chunked response does not hold up other
 * requests.
 */
package com.mivorio.dev405395.app473043;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A local HTTP server on 127.0.0.1 for tests: each path answers with a content type and a body,
 * sent in chunks with a pause between them when chunkDelayMs is above 0.
 */
public final class TestHttpServer {
	private final HttpServer server;

	public TestHttpServer() throws IOException {
		// Port 0 picks a free port, and a backlog of 0 leaves the backlog to the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	public void serve(final String path, final String contentType, final byte[] body, final int chunkSize, final long chunkDelayMs) {
		server.createContext(path, exchange -> {
			exchange.getResponseHeaders().add("Content-Type", contentType);
			// The fixed Content-Length is the whole body even though it is written in chunks.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				// For example, a 10-byte body with chunkSize 4 goes out as 4, 4 and then 2 bytes,
				// each flushed before the pause.
				for (int i = 0; i < body.length; i += chunkSize) {
					out.write(body, i, Math.min(chunkSize, body.length - i));
					out.flush();
					if (chunkDelayMs > 0) {
						Thread.sleep(chunkDelayMs);
					}
				}
			} catch (IOException | InterruptedException e) {
				// The client went away (a cancelled download).
			}
		});
	}

	public String url(final String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
