/*
 * Stand-in for the ad-kind web service (an outside ad service): a loopback-only HTTP server that
 * answers a POST to /AppAdCheck.php with the kind it was started with (or with the error status it
 * was given), and stops by itself after its lifetime.
 *
 * By hand: java stubs/adcheck/AdCheckServer.java <kind> [port] [seconds]
 * then point the setting PREFERENCE_AD_CHECK_URL at http://127.0.0.1:<port>/AppAdCheck.php.
 */
package adcheck;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AdCheckServer {
	private final HttpServer server;

	/** Serves kind with status 200, or an empty body with the given error status, on loopback. */
	public AdCheckServer(final String kind, final int status, int port, int seconds) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/AppAdCheck.php", exchange -> {
			byte[] body = (status == 200 && "POST".equals(exchange.getRequestMethod()) ? kind : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status == 200 && body.length == 0 ? 405 : status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		Thread timer = new Thread(() -> {
			try {
				Thread.sleep(seconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			stop();
		});
		timer.setDaemon(true);
		timer.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/AppAdCheck.php";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AdCheckServer server = new AdCheckServer(args[0], 200, args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				args.length > 2 ? Integer.parseInt(args[2]) : 600);
		System.out.println("answering " + args[0] + " at " + server.url());
	}
}
