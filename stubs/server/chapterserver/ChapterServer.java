// Stand-in for the chapter server, which is outside this project: serves the files of a folder on
// loopback, each at /<file name> as UTF-8 text, and answers a missing one with a 404 HTML page, as
// web hosts do. Start: java stubs/server/chapterserver/ChapterServer.java [port] [folder]
package chapterserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ChapterServer {
	
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			boolean found = file.isFile();
			byte[] body = found ? Files.readAllBytes(file.toPath())
				: "<!DOCTYPE html><html><body><h1>404 Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", (found ? "text/plain" : "text/html") + "; charset=utf-8");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8024;
		File folder = new File(args.length > 1 ? args[1] : "stubs/server/chapters");
		start(port, folder);
		System.out.println("Serving " + folder + " at http://localhost:" + port + "/");
	}
}
