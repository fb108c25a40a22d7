package com.syrovia.xmhard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * One stand-in server per JVM for the tests. Robolectric keeps static state across test classes
 * and HzztHttpClient keeps the base URL it was first built with, so the server is started once and
 * "hzzt.server" points at it before any client is built.
 */
public final class TestServer {
    private static String sBase;
    /** What FileDownloader's download service answers a bind with; see bindDownloadService. */
    private static IBinder sDownloadService;

    private TestServer() {
    }

    /**
     * Starts the server (once) and sets "hzzt.server"; returns the base URL. Also forgets the
     * FileProvider roots, which FileProvider keeps statically while each test has its own storage dir,
     * binds FileDownloader's real service for this test's app and keeps X5 from asking its server.
     */
    public static synchronized String start() {
        // X5 would ask Tencent's server about its core from a thread of its own (a call off this machine);
        // a preference commit of that thread, cut off by Robolectric's reset between tests, hangs the next start.
        // Set first: the app runs its X5 init as soon as the main looper runs
        QbSdk.initTbsSettings(Collections.singletonMap(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false"));
        if (sBase == null) {
            sBase = StubServer.start(0);
        }
        System.setProperty("hzzt.server", sBase);
        bindDownloadService(RuntimeEnvironment.getApplication());
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sBase;
    }

    /**
     * Hands FileDownloader's real service binder to Robolectric for the app's bind intent, as the platform
     * does on a device. The service runs in its own process there (":filedownloader") and outlives the app's
     * screens; here it is created once, like that process, because FileDownloader keeps its connection to it
     * in static state from test to test. It is created before the first download: in one process the
     * service's message relay and the app's message gate share one slot, and the app's gate, set at the
     * first download, must be the one that stays.
     */
    private static void bindDownloadService(Application app) {
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (sDownloadService == null) {
            sDownloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                    .create().get().onBind(bind);
            FileDownloader.setup(app); // the service holds its own context, which in its own process stays there
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), sDownloadService);
    }

    /** What the server answers a GET of this path (e.g. "download/cat.apk") with. */
    public static byte[] fetch(String path) throws IOException {
        try (InputStream in = new URL(start() + path).openStream()) {
            return StubServer.readAll(in);
        }
    }

    /** Starts the server if needed and gives it fresh state from its data file. */
    public static void reset() {
        start();
        StubServer.reset();
    }

    /**
     * Runs the main looper until the condition holds; answers arrive on OkHttp/Rx threads and are
     * posted to the main looper. Gives up after a minute, which only a broken job reaches, even on a
     * slow machine. Returns the condition's last value.
     */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
        }
        return true;
    }
}
