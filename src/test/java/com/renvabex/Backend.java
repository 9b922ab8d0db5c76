package com.renvabex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.renvabex.bean.account.AccountToken;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.util.cache.CacheUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.Callable;

import backend.BackendStandIn;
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

    public static final String PHONE = "13800000000";

    static {
        if (System.getProperty("bike.server") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("bike.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public BackendStandIn server;
    private String token;

    @Override
    protected void before() throws IOException {
        server = BackendStandIn.start(URI.create(System.getProperty("bike.server")).getPort(), "stubs/backend/seed.json");
    }

    @Override
    protected void after() {
        // runs what the screens posted, such as ButterKnife re-enabling clicks after a click
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Signs in as phone with the code the stand-in's SMS gateway sent, and caches both tokens as
     * RegisterActivity does.
     */
    public void signIn(String phone) throws IOException {
        post("user/checkcode", "{\"phone\":\"" + phone + "\"}");
        String reply = post("user/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}");
        AuthNativeToken auth = new Gson().fromJson(reply, AuthNativeToken.class);
        token = auth.getAuthToken().getAccess_token();
        CacheUtil.saveAuthTokenCache(RuntimeEnvironment.getApplication(), auth);
        CacheUtil.saveAccountTokenCache(RuntimeEnvironment.getApplication(), new Gson().fromJson(reply, AccountToken.class));
    }

    /**
     * Posts json to the stand-in as the signed-in user, as another device or screen would.
     */
    public String post(String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(System.getProperty("bike.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /**
     * Runs the main looper until condition holds, while the network answers on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 5 s");
    }
}
