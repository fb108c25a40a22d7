package com.syrovia.xmhard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

    private TestServer() {
    }

    /**
     * Starts the server (once) and sets "hzzt.server"; returns the base URL. Also forgets the
     * FileProvider roots, which FileProvider keeps statically while each test has its own storage dir,
     * and lets FileDownloader's service bind to nothing: Robolectric would hand it a null binder
     * later, in whichever test is running then.
     */
    public static synchronized String start() {
        if (sBase == null) {
            sBase = StubServer.start(0);
        }
        System.setProperty("hzzt.server", sBase);
        for (Class<?> service : new Class<?>[]{FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class}) {
            shadowOf(RuntimeEnvironment.getApplication())
                    .declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), service));
        }
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sBase;
    }

    /** Starts the server if needed and gives it fresh state from its data file. */
    public static void reset() {
        start();
        StubServer.reset();
    }

    /**
     * Runs the main looper until the condition holds or about 10 s pass; answers arrive on
     * OkHttp/Rx threads and are posted to the main looper. Returns the condition's last value.
     */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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
