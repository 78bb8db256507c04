/*
 * Base for Robolectric tests that talk HTTP to an ApiStubServer. Before each test it starts a new
 * server on a free port, points the app at it through a system property, and nulls the cached API
 * service, user model and event bus, so every test begins from the server's seed. Subclasses can
 * restart the server with an edited seed, or put a filter in front of its handler; waitFor runs
 * the main looper until asynchronous answers have arrived. The server is stopped after each test.
 */
package com.torvalio.lollipop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;

import apistub.ApiStubServer;
import butterknife.internal.DebouncingOnClickListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh API stand-in, with the app's singletons as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Demo account used by signIn; login with it succeeds only because the server's seed holds it.
     */
    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";

    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer();
        // Port 0 lets the system pick a free port; restartServer later reads it back from baseUrl.
        server.start(0);
        System.setProperty("lollipop.api.host", server.baseUrl());
        // Nulls each static instance field, dropping whatever an earlier test left in it.
        reset(TorvalioApiClient.class, "mV4ApiService");
        reset(UserModel.class, "mUserModel");
        reset(EventBus.class, "defaultInstance");
        // a click re-enables clicks from the main looper, which Robolectric clears after each test
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Starts the stand-in again on its port, from its seed as changed by edit. */
    protected void restartServer(Consumer<JSONObject> edit) throws Exception {
        JSONObject seed;
        try (InputStream in = ApiStubServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        edit.accept(seed);
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        // Contexts added by watch belong to the stopped server and are not carried over to the new
        // one.
        server.stop();
        server = new ApiStubServer(seed);
        server.start(port);
    }

    /** Shows each request under path to look first; one that it refuses is answered 503 instead. */
    protected void watch(String path, Predicate<HttpExchange> look) throws Exception {
        Field http = ApiStubServer.class.getDeclaredField("server");
        Method handle = ApiStubServer.class.getDeclaredMethod("handle", HttpExchange.class);
        http.setAccessible(true);
        handle.setAccessible(true);
        ((HttpServer) http.get(server)).createContext(path, exchange -> {
            if (!look.test(exchange)) {
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            try {
                handle.invoke(server, exchange);
            } catch (ReflectiveOperationException e) {
                // HttpHandler.handle may throw only IOException, so reflection failures are
                // wrapped in one.
                throw new IOException(e);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, where Retrofit answers, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 3000 rounds with a 10 ms sleep, about 30 seconds; the sleep gives the HTTP
        // threads time to answer before the looper is idled again.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the loop, which fails with "timed out" if the condition still does
        // not hold.
        assertTrue("timed out", condition.call());
    }

    protected static void signIn() throws Exception {
        UserModel.getInstance().login(DEMO_PHONE, DEMO_PASSWORD);
        waitFor(() -> UserModel.getInstance().isLogin());
    }
}
