/*
 * Stand-in for the theme server, which is not to be had: a small HTTP server (plain JDK) that keeps
 * themes in memory, starting empty, and answers the form POSTs that ApiHelper makes (get_theme,
 * add_theme, rename_theme) with {"response": {"code": ..., "msg": ..., "data": ...}}.
 */
package themeserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeServer {

    static class Theme {
        String id, theme, level, parent_id, status = "0";
    }

    private final List<Theme> themes = new ArrayList<>();
    private final HttpServer server;

    /** Listens on this machine at the port; 0 takes a free one. */
    public ThemeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts answering and gives the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the stand-in at http://localhost:8080/, the app's server address. */
    public static void main(String[] args) throws IOException {
        System.out.println("Theme server at http://localhost:" + new ThemeServer(8080).start() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange.getRequestBody());
        JsonObject response = new JsonObject();
        String code = "200", msg = "OK";
        switch (exchange.getRequestURI().getPath()) {
            case "/get_theme":
                response.add("data", new Gson().toJsonTree(themes));
                break;
            case "/add_theme":
                Theme theme = new Theme();
                theme.id = String.valueOf(themes.size() + 1);
                theme.theme = form.get("theme");
                theme.level = form.get("level");
                theme.parent_id = form.get("parent_id");
                themes.add(theme);
                break;
            case "/rename_theme":
                code = "404";
                msg = "No theme with id " + form.get("id");
                for (Theme stored : themes) {
                    if (stored.id.equals(form.get("id"))) {
                        stored.theme = form.get("theme");
                        code = "200";
                        msg = "OK";
                    }
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }
}
