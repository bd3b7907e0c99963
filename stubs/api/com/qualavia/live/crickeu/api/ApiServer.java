// Stand-in for the app's web API at apiURL, which can't be had here: the JDK's HttpServer on a
// loopback port, answering Volley's form POSTs as Home reads them, from a data file read anew
// for each request (sample.json beside this file):
//   {"rows": [{"Card1": "...", "Card2": "..."}, ...], "stories": [{"Title", "Details", "Poster"}, ...]}
// task=GTC answers the rows, task=Stories the stories, task=Link&card=CardN row 9 of that card.
package com.qualavia.live.crickeu.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final HttpServer server;
    private final Path data;

    public ApiServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api.php", this::answer);
        server.start();
    }

    /** The address to give the app as its apiURL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String reply;
        try {
            JSONObject json = new JSONObject(Files.readString(data));
            String task = String.valueOf(form.get("task"));
            if (task.equals("GTC")) {
                reply = json.getJSONArray("rows").toString();
            } else if (task.equals("Stories")) {
                reply = json.getJSONArray("stories").toString();
            } else if (task.equals("Link")) {
                reply = json.getJSONArray("rows").getJSONObject(9).getString(String.valueOf(form.get("card")));
            } else {
                status = 400;
                reply = "Unknown task: " + task;
            }
        } catch (JSONException e) {
            status = 500;
            reply = e.getMessage();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
