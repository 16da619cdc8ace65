package com.alrino.livetvstreaming;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrino.livetvstreaming.api2.ResultCallback;
import com.alrino.livetvstreaming.loader.SyncManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tvservice.TvService;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the TV service stand-in on 127.0.0.1 (started once, before the app's API
 * classes load, so api.endpoint points at it) and a main looper run until the network answers.
 */
public final class Harness {
    public static TvService server;

    public static void startServer() throws Exception {
        if (server == null) {
            server = TvService.start(0, "stubs/tvservice");
            System.setProperty("api.endpoint", "http://127.0.0.1:" + server.port());
        }
    }

    /** Runs the block with the stand-in stopped, then starts it again on its port: it then knows no token. */
    public static void whileServerDown(Callable<?> block) throws Exception {
        int port = server.port();
        server.stop();
        try {
            block.call();
        } finally {
            server = TvService.start(port, "stubs/tvservice");
        }
    }

    /** A server on 127.0.0.1 that gives every request the same answer; returns its address. */
    public static String answering(int status, String json) throws Exception {
        HttpServer answer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answer.start();
        return "http://127.0.0.1:" + answer.getAddress().getPort();
    }

    private static NetworkInfo network;

    public static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A listener that keeps what the app reports to it. */
    public static class Recorder implements ResultCallback {
        public final List<Object> messages = new ArrayList<>();

        @Override
        public void onResult(Object result, Object parent) {
            messages.add(result);
        }

        @Override
        public void onMessage(String message, Object parent) {
            messages.add(message);
        }

        public boolean ended() {
            return messages.contains("APISyncManager.API_SYNC_COMPLETED") || messages.contains("APISyncManager.API_SYNC_FAILED");
        }
    }

    /** Runs the app's whole sync and returns what it reported. */
    public static List<Object> sync(Context context) throws Exception {
        Recorder recorder = new Recorder();
        SyncManager.getInstance().start(recorder, null, context);
        idleUntil(recorder::ended);
        return recorder.messages;
    }
}
