// Stand-in for Aliyun's OSS servers (they can't be had here): a small HTTP server on loopback that
// stores each path-style PUT /BUCKET/KEY object and returns it on GET.
package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PUT stores the body by path, and any other method returns it or an empty 404, where OSS sends an
 * XML error; the ETag hashes the name, not the content's MD5 as in OSS, and signatures go
 * unchecked.
 */
public class OssServer implements HttpHandler {
    /** Each stored object by "BUCKET/KEY". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public OssServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            objects.put(name, bytes.toByteArray());
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(name.hashCode()) + "\"");
        } else if (objects.containsKey(name)) {
            body = objects.get(name);
        } else {
            status = 404;
        }
        exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
