/*
 * Runs AdsService against a local HTTP server that counts requests and answers every one with the
 * same two apps, then checks the AdsData rows the service stores. The test goes through four
 * stages in order. First comes the timer's first request, then extra timer runs on threads for
 * this service and for the com.renvarel.musicplayerpro one. After that comes a repeat request on
 * the main looper, and last the restart done by onDestroy before and after the downloadcomplete
 * setting. The finally block stops the server, the timer and every looper other than the main one.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.renvarel.musicplayerforandroid.FiveStar.Database;
import com.renvarel.musicplayerforandroid.Object.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceTest {
    /**
     * Two apps with ids 7 and 8, whose id, package, name and icon end up in the packageid,
     * packagename, appname and appicon columns.
     */
    private static final String ANSWER = "{\"status_code\":\"1\",\"msg\":\"ok\",\"info\":["
            + "{\"app_id\":\"7\",\"app_name\":\"Game\",\"app_package_name\":\"com.a\",\"app_icon\":\"a.png\"},"
            + "{\"app_id\":\"8\",\"app_name\":\"Tool\",\"app_package_name\":\"com.b\",\"app_icon\":\"b.png\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper until done is true, for at most 10 s. */
    private static boolean await(Callable<Boolean> done) throws Exception {
        // Sleeping between idles gives background threads time to post their results to the main
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Returns the final state instead of failing, leaving the assertion to the caller.
        return done.call();
    }

    private int rows(String where) {
        // Opens and closes its own helper for every count, so polling keeps no connection open.
        Database db = new Database(app).open();
        Cursor cursor = db.fetch(Database.AdsData, where);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void storesEachNewAppOnceUntilDownloadComplete() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the service's URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = ANSWER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServiceController<AdsService> controller = Robolectric.buildService(AdsService.class);
        final AdsService service = controller.get();
        // Set before create so that the timer's first request goes to this server.
        service.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/get_app_data";
        try {
            // The service's timer runs the first request on its own thread after 500 ms.
            controller.create();
            assertTrue(await(() -> rows(null) == 2));
            assertEquals(1, rows("packageid='8' and packagename='com.b' and appname='Tool' and appicon='b.png'"));
            // New rows start with download, review and share all '0'.
            assertEquals(2, rows("download='0' and review='0' and share='0'"));

            // A timer run returns once its request is sent, so the timer can run the next one; so
            // does one of the older copy of the service.
            com.renvarel.musicplayerpro.ServiceBroadcast.AdsService older =
                    Robolectric.buildService(com.renvarel.musicplayerpro.ServiceBroadcast.AdsService.class).get();
            // Sets url and mcontext by reflection, pointing mcontext at the service itself.
            ReflectionHelpers.setField(older, "url", service.url);
            ReflectionHelpers.setField(older, "mcontext", older);
            for (Runnable task : new Runnable[]{service.new Timertask(), older.new Timertask()}) {
                Thread poll = new Thread(task);
                poll.start();
                // After waiting at most 5 s the thread must have finished, showing that a run does
                // not block on the response.
                poll.join(5000);
                assertFalse(poll.isAlive());
            }
            // One timer request plus the two direct runs make 3.
            assertTrue(await(() -> requests.get() == 3));

            // The same answer again, on the main looper: onSuccess sets adsData and stores nothing.
            service.adsData = null;
            service.getAppData();
            // adsData was cleared first, so its return shows onSuccess ran, while the row count
            // stays 2 because both apps are already stored.
            assertTrue(await(() -> service.adsData != null));
            assertEquals(2, rows(null));

            // It restarts itself until "downloadcomplete" is set; then a timer run sends no request.
            service.onDestroy();
            // Without downloadcomplete, onDestroy asks to start the service again.
            assertNotNull(shadowOf(app).getNextStartedService());
            Utils.saveToUserDefaults(app, "downloadcomplete", "1");
            service.new Timertask().run();
            service.onDestroy();
            assertNull(shadowOf(app).getNextStartedService());
            // 3 earlier requests plus getAppData's make 4, so with downloadcomplete set the timer
            // run sent nothing.
            assertEquals(4, requests.get());
        } finally {
            server.stop(0);
            // Cancels the service's timer so it fires no more requests.
            service.time.cancel();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    // Quits each looper other than the main one, ending the threads that run them.
                    looper.quit();
                }
            }
        }
    }
}
