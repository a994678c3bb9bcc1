// Stand-in for the conference back end: serves the sample data in stubs/backend over HTTP on this machine.
package com.galvador.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET /api/{path} answers the file {path}.json of the data folder (e.g. /api/shows/101/news → shows/101/news.json),
 * GET /files/** the file itself, and POST /api/registrations records the posted JSON and answers a new
 * user_reference. Anything else is 404 (405 for a wrong method). The show list may carry a landing page (setLandingPage).
 */
public class BackendServer {

    private static final Path DATA = Paths.get("stubs", "backend").toAbsolutePath().normalize();

    private final HttpServer server;
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean landingPage;

    /**
     * Starts serving on localhost; port 0 picks any free port.
     */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    /**
     * The registration bodies received so far, in order.
     */
    public List<String> getRegistrations() {
        return registrations;
    }

    /**
     * While on, the show list also carries the landing page of landing.json under "landing", as the back end sends
     * between two shows.
     */
    public void setLandingPage(boolean on) {
        landingPage = on;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/api/registrations")) {
                if (!method.equals("POST")) {
                    send(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                registrations.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                String reply = String.format("{\"user_reference\": \"REG-%06d\"}", registrations.size());
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = null;
            if (path.startsWith("/api/")) {
                file = DATA.resolve(path.substring(5) + ".json").normalize();
            } else if (path.startsWith("/files/")) {
                file = DATA.resolve(path.substring(1)).normalize();
            }
            if (file == null || !file.startsWith(DATA) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (!method.equals("GET")) {
                send(exchange, 405, "text/plain", new byte[0]);
            } else {
                String name = file.getFileName().toString();
                String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                        : name.endsWith(".pdf") ? "application/pdf" : "image/png";
                byte[] body = Files.readAllBytes(file);
                if (landingPage && path.equals("/api/shows")) {
                    String shows = new String(body, StandardCharsets.UTF_8);
                    body = ("{\"landing\": " + new String(Files.readAllBytes(DATA.resolve("landing.json")), StandardCharsets.UTF_8)
                            + "," + shows.substring(shows.indexOf('{') + 1)).getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, 200, type, body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the stand-in until the process ends: java com.galvador.backend.BackendServer [port], from the project root.
     */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back end serving " + DATA + " at " + backend.getUrl());
    }
}
