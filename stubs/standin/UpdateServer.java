// Stand-in for the update server that UpdateCheckTask asks for update.xml: it serves the file it
// is given over HTTP at /twmj/update.xml and answers 404 for any other path.
// Start it with: java -cp target/classes standin.UpdateServer 8882 update.xml
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class UpdateServer {
    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "/twmj/update.xml".equals(exchange.getRequestURI().getPath()) ? Files.readAllBytes(Paths.get(file)) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
