/*
 * Shared helpers for the Robolectric tests. A test calls freshProcess first: it nulls the listed
 * static fields, empties FileProvider's path cache, then binds LibraryCoreAPI to the new
 * Application. After that, the other helpers can be used in any order to grant permissions, pump
 * the main looper, serve HTTP locally, install other apps and read what reached Unity. The AMap
 * server is the one piece kept across tests.
 */
package com.telleria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.amap.regeo.AMapRegeoServer;
import com.sun.net.httpserver.HttpServer;
import com.telleria.library_core.LibraryCoreAPI;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Each Robolectric test is a new app process: the libraries' singletons are cleared so that they
 * take the new test's application.
 */
public final class TestSupport {

    /**
     * Lives for the whole JVM so that later tests reuse the server already set as HTTPS proxy;
     * access goes through the synchronized useAMapStandIn.
     */
    private static AMapRegeoServer amap;

    private TestSupport() {
    }

    /**
     * Each row is a class name followed by the static fields to null. Every listed field must
     * exist, or getDeclaredField throws and freshProcess fails.
     */
    private static final String[][] SINGLETONS = {
            {"com.telleria.library_core.LibraryCoreAPI", "mApi", "mContext"},
            {"com.telleria.library_oauthsdk.LibraryOAuthAPI", "mApi", "mContext"},
            {"com.telleria.library_oauthsdk.qq.QQHandler", "mTencent"},
            {"com.telleria.library_oauthsdk.toutiao.config.TTAdManagerHolder", "sManager"},
    };

    public static Application freshProcess() throws Exception {
        for (String[] singleton : SINGLETONS) {
            clearStatic(singleton[0], java.util.Arrays.copyOfRange(singleton, 1, singleton.length));
        }
        // FileProvider keeps its path roots per authority in the static sCache. Left filled, it
        // would serve roots built for an earlier test's Application.
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // LibraryCoreAPI is bound only after its fields are nulled, so it takes this test's
        // application.
        LibraryCoreAPI.get(app);
        return app;
    }

    /**
     * A missing class or field throws, and a primitive field would reject the null with
     * IllegalArgumentException.
     */
    public static void clearStatic(String className, String... fields) throws Exception {
        Class<?> type = Class.forName(className);
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void grantAll(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 s, about 500 rounds of 20 ms. Each round runs the queued
        // main-thread work, checks the condition, then sleeps so that other threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The AMap stand-in, one for the JVM, reached as the HTTPS proxy. */
    public static synchronized void useAMapStandIn() throws Exception {
        if (amap == null) {
            amap = new AMapRegeoServer(0).start();
            amap.useAsHttpsProxy();
        }
    }

    /** What reached UnitySendMessage, as the messages for "Callback_Object.ListenerCallBack". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Each entry under UnityPlayer.LOG_TAG is one message. The regex strips the wrapper, so
        // "Callback_Object.ListenerCallBack(code=29&msg=onRestart)" becomes
        // "code=29&msg=onRestart"; entries of any other form are kept whole.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG)) {
            messages.add(item.msg.replaceFirst("^Callback_Object\\.ListenerCallBack\\((.*)\\)$", "$1"));
        }
        return messages;
    }

    /** Installs another app with a launcher activity and returns that activity. */
    public static ComponentName installApp(PackageManager manager, String packageName) {
        // The MAIN and LAUNCHER filter on packageName + ".Main" makes the package launchable; for
        // example, com.example.hall gives com.example.hall.Main.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(manager).installPackage(info);
        shadowOf(manager).addActivityIfNotPresent(main);
        shadowOf(manager).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** A local HTTP server answering each path with the body given for it (it plays a download server). */
    public static HttpServer serve(Function<String, byte[]> bodyForPath) throws IOException {
        // Port 0 lets the system pick a free port; callers read it from getAddress() and must stop
        // the server themselves.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodyForPath.apply(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
