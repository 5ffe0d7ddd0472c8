package com.rw.mbox.stubs;

import com.rw.mbox.DUX_Core.net.AppManager;
import com.rw.mbox.DUX_Utils.Macro;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the vendor's update server (the host of Macro.APK_URL), which cannot be reached.
 * On 127.0.0.1 it answers AppManager.VERSION_PATH with {"versionCode":..,"versionName":".."} and
 * serves the given package bytes at the path of Macro.APK_URL. The app finds it through the string
 * preference AppManager.UPDATE_SERVER_URL = "http://127.0.0.1:PORT".
 * By hand: java -cp target/classes com.rw.mbox.stubs.UpdateServer PORT VERSION_CODE VERSION_NAME APK_FILE
 */
public class UpdateServer {
    private final byte[] version;
    private final byte[] apk;
    private HttpServer server;

    public UpdateServer(int versionCode, String versionName, byte[] apk) {
        this.version = ("{\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        this.apk = apk;
    }

    /**
     * Port 0 picks a free one; returns the port in use.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(AppManager.VERSION_PATH, exchange -> send(exchange, version));
        server.createContext(URI.create(Macro.APK_URL).getPath(), exchange -> send(exchange, apk));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new UpdateServer(Integer.parseInt(args[1]), args[2], Files.readAllBytes(Paths.get(args[3])))
                .start(Integer.parseInt(args[0]));
        System.out.println("Update server on http://127.0.0.1:" + port);
    }
}
