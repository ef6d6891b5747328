// Stand-in for the plugins.example server.
package example.plugins;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;

import com.sun.net.httpserver.HttpServer;

public class PluginsExample {
  public static HttpServer start(int port, Path updater) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      Path file = updater.resolve(path.substring(path.lastIndexOf('/') + 1));
      boolean served = path.startsWith("/mcplugins/updater/") && Files.isRegularFile(file);
      byte[] body = served ? Files.readAllBytes(file) : "refused".getBytes();
      exchange.sendResponseHeaders(served ? 200 : 403, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), Path.of(args[1]));
  }
}
