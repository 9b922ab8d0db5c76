/*
 * A JUnit rule that gives each test a running BackendStandIn server and fails the test if any
 * thread threw an exception nobody caught. The server listens on the port in the bike.server
 * property, which is picked once per JVM, so the app and the helpers here reach the same address.
 * signIn and post change the server's state directly, and signIn caches the tokens the screens
 * read. answerAll swaps the server for a fixed-reply HttpServer on that port. answerAfter and
 * waitFor line up the app's OkHttp threads with Robolectric's paused main looper.
 */
package com.renvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.renvabex.bean.account.AccountToken;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.net.OkhttpHelper;
import com.renvabex.util.cache.CacheUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStandIn;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a fresh backend stand-in, seeded from its data file, on the port that the app's
 * server-address setting (bike.server) names for this test run.
 */
public class Backend extends ExternalResource {

    /**
     * The phone most tests sign in with, so the server's records for it are the ones their
     * assertions check.
     */
    public static final String PHONE = "13800000000";

    static {
        // Picks a port only when none is set, so a value given on the command line wins; the
        // static block runs once per class load, so every test in the JVM shares one address.
        if (System.getProperty("bike.server") == null) {
            // Port 0 lets the OS choose a free port; the socket closes at once so that
            // BackendStandIn.start can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                // The trailing slash lets post append relative paths such as "user/login".
                System.setProperty("bike.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Public so tests can call codeSentTo and reach its private state by reflection.
     */
    public BackendStandIn server;
    /**
     * Set only once answerAll has run, and null until then.
     */
    private HttpServer plain;
    /**
     * The access token from the last signIn; post sends it as a bearer header once it is set.
     */
    private String token;
    // what would end the app on a device: an exception that no thread catches
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws IOException {
        server = BackendStandIn.start(URI.create(System.getProperty("bike.server")).getPort(), "stubs/backend/seed.json");
        // Covers every thread that has no handler of its own, so an exception thrown in an OkHttp
        // callback is recorded here rather than lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @Override
    protected void after() {
        // runs what the screens posted, such as ButterKnife re-enabling clicks after a click
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the server frees the port for the next test's server.
        server.stop();
        if (plain != null) {
            plain.stop(0);
        }
        // Comparing with an empty list puts the recorded throwables in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /**
     * Stops the stand-in, and answers every request on its port with status and body instead, as
     * a broken server or a proxy in front of it would.
     */
    public void answerAll(int status, String body) throws IOException {
        // The port has to be free before the plain server can bind it.
        server.stop();
        // Stops the server from any earlier call, so answerAll can be called again with a new
        // reply.
        if (plain != null) {
            plain.stop(0);
        }
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(System.getProperty("bike.server")).getPort()), 0);
        plain.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 to mean no body and 0 to mean chunked, so an empty body is sent
            // as no body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plain.start();
    }

    /**
     * Runs action while the stand-in holds back its answers, then waits, without running the main
     * looper, until the app's requests are answered and their callbacks have returned.
     */
    public void answerAfter(Runnable action) throws Exception {
        // Takes BackendStandIn's private lock by reflection; while this method holds it, the
        // server cannot answer.
        Field lock = BackendStandIn.class.getDeclaredField("lock");
        lock.setAccessible(true);
        // Requests that action sends wait on the lock, and leaving the block lets them all through
        // together.
        synchronized (lock.get(server)) {
            action.run();
        }
        Field client = OkhttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(OkhttpHelper.getInstance(null))).dispatcher();
        // Polls at most 500 times at 10 ms each, about 5 s, for the app's own client to have no
        // calls in flight.
        for (int i = 0; i < 500 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100); // a callback's uncaught exception reaches its thread's handler just after
    }

    /**
     * Signs in as phone with the code the stand-in's SMS gateway sent, and caches both tokens as
     * RegisterActivity does.
     */
    public void signIn(String phone) throws IOException {
        // Asks the server to send a code, so that codeSentTo can then read it back.
        post("user/checkcode", "{\"phone\":\"" + phone + "\"}");
        // On the first signIn token is still null, so these two requests go out without an
        // Authorization header.
        String reply = post("user/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}");
        // The same reply is parsed twice, into the auth bean and the account bean, and each is
        // cached separately.
        AuthNativeToken auth = new Gson().fromJson(reply, AuthNativeToken.class);
        token = auth.getAuthToken().getAccess_token();
        CacheUtil.saveAuthTokenCache(RuntimeEnvironment.getApplication(), auth);
        CacheUtil.saveAccountTokenCache(RuntimeEnvironment.getApplication(), new Gson().fromJson(reply, AccountToken.class));
    }

    /**
     * Posts json to the stand-in as the signed-in user, as another device or screen would.
     */
    public String post(String path, String json) throws IOException {
        // Uses a new OkHttpClient rather than the app's, so these calls never count toward the
        // dispatcher that answerAfter watches.
        Request.Builder request = new Request.Builder().url(System.getProperty("bike.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // Blocks until the reply arrives and returns its body whatever the status code.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /**
     * Runs the main looper until condition holds, while the network answers on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of at least 10 ms each is the 5 s named in the failure message.
        for (int i = 0; i < 500; i++) {
            // idle runs only tasks that are already due and does not advance the looper clock, so
            // delayed tasks stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 5 s");
    }
}
