/*
 * Checks each behaviour of TaskDispatcher, one class that chooses what to do from the int passed
 * with its target, by calling the interface method for that behaviour and then looking at what
 * happened to the target. The cases are: an upload POST against a local HTTP server, a database
 * callback and a cursor-grouping callback, a future completer driven by a connection holder's
 * state, store work run as a critical section, content and listener forwarding, and task
 * continuations. Each case builds a new dispatcher, so the only state shared is the lists, maps
 * and stores a test passes in itself.
 */
package app.mj16.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipDescription;
import android.content.ComponentName;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnection;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.TransportKey;
import transport.BackendResponse;
import transport.UploadConfig;
import transport.UploadRequest;
import trusted.ConnectionHolder;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * Closing the gzip stream inside the try writes the gzip trailer before toByteArray is read;
     * without it the bytes would be cut short and GZIPInputStream on the other side would fail.
     */
    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void uploadPostsGzipAndReadsEachKindOfAnswer() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when base is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request body is gunzipped before anything else, so a request the dispatcher
            // sends without gzip makes the handler throw; bodies keeps them in arrival order, so
            // bodies.get(0) is the first upload.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String path = exchange.getRequestURI().getPath();
            // The default reply, used for /plain, gives the wait as a JSON number.
            byte[] reply = "{\"nextRequestWaitMillis\":60000}".getBytes(StandardCharsets.UTF_8);
            try {
                if (path.equals("/gzip")) {
                    // For /gzip the wait is a quoted string inside a gzipped body, so the
                    // dispatcher must both inflate the reply and parse "1500" into 1500L.
                    reply = gzip("{\"nextRequestWaitMillis\":\"1500\"}");
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                } else if (path.equals("/moved")) {
                    exchange.getResponseHeaders().add("Location", "http://127.0.0.1/elsewhere");
                    // A length of -1 means no body; the early return skips the 200 reply, while
                    // finally still closes the exchange.
                    exchange.sendResponseHeaders(302, -1);
                    return;
                } else if (path.equals("/broken")) {
                    exchange.sendResponseHeaders(503, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                // Wrapped in an unchecked exception so the lambda can rethrow any failure; finally
                // still closes the exchange.
                throw new RuntimeException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The writer lambda turns the config's value into the JSON body and flushes it, so "a"
            // becomes {"events":"a"}; selector 2 chooses the upload behaviour.
            TaskDispatcher upload = new TaskDispatcher(new UploadRequest((value, writer) -> {
                writer.write("{\"events\":\"" + value + "\"}");
                writer.flush();
            }, 5000), 2);

            BackendResponse plain = (BackendResponse) upload.apply(new UploadConfig(new URL(base + "/plain"), "a", "key"));
            assertEquals(200, plain.code);
            assertEquals(60000L, plain.nextRequestMillis);
            assertEquals("{\"events\":\"a\"}", bodies.get(0));

            BackendResponse zipped = (BackendResponse) upload.apply(new UploadConfig(new URL(base + "/gzip"), "b", null));
            assertEquals(1500L, zipped.nextRequestMillis);

            // A 302 comes back as its code, with the Location header parsed into redirectUrl.
            BackendResponse moved = (BackendResponse) upload.apply(new UploadConfig(new URL(base + "/moved"), "c", null));
            assertEquals(302, moved.code);
            assertEquals(new URL("http://127.0.0.1/elsewhere"), moved.redirectUrl);

            // A plain error status is passed through as its code and leaves redirectUrl null.
            BackendResponse broken = (BackendResponse) upload.apply(new UploadConfig(new URL(base + "/broken"), "d", null));
            assertEquals(503, broken.code);
            assertNull(broken.redirectUrl);
        } finally {
            server.stop(0);
        }
        // This runs after the server has stopped; nothing listens on loopback port 1, so the
        // connection fails, and the dispatcher must report code 500 rather than throw.
        BackendResponse refused = (BackendResponse) new TaskDispatcher(new UploadRequest((v, w) -> { }, 1000), 2)
                .apply(new UploadConfig(new URL("http://127.0.0.1:1/"), "e", null));
        assertEquals(500, refused.code);
    }

    @Test
    public void storeCallbacksCleanUpAndGroupRows() {
        // A null path gives an in-memory database that lasts only as long as this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE log_event_dropped (reason INTEGER)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO log_event_dropped VALUES (1)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (0)");
        // Selector 12 with an SQLiteEventStore whose clock returns 4242 must empty
        // log_event_dropped and write the clock value into last_metrics_upload_ms.
        new TaskDispatcher(new SQLiteEventStore(() -> 4242L), 12).apply(db);
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        assertEquals(4242L, android.database.DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));

        // Four rows with one exact repeat of (1, cct, x): id 1 must end with two keys, cct/x and
        // cct/y, and id 2 with one. This depends on TransportKey equality removing the duplicate
        // from the set.
        MatrixCursor rows = new MatrixCursor(new String[] {"id", "name", "extras"});
        rows.addRow(new Object[] {1L, "cct", "x"});
        rows.addRow(new Object[] {1L, "cct", "y"});
        rows.addRow(new Object[] {2L, "cct", "x"});
        rows.addRow(new Object[] {1L, "cct", "x"});
        HashMap<Long, Set<TransportKey>> grouped = new HashMap<>();
        // Selector 3 fills the map passed in, keyed by the id column.
        new TaskDispatcher(grouped, 3).apply(rows);
        assertEquals(2, grouped.get(1L).size());
        assertTrue(grouped.get(2L).contains(new TransportKey("cct", "x")));
    }

    @Test
    public void attachCompleterFollowsTheConnectionState() throws Exception {
        ConnectionHolder waiting = new ConnectionHolder();
        // Selector 0 acts as the resolver; while the holder is not connected the future stays
        // pending, and the later onServiceConnected completes it with a connection for that
        // component.
        ListenableFuture<Object> pending = CallbackToFutureAdapter.getFuture(new TaskDispatcher(waiting, 0));
        assertFalse(pending.isDone());
        ComponentName name = new ComponentName("pkg", "Service");
        waiting.onServiceConnected(name, null);
        assertEquals(name, ((TrustedWebActivityServiceConnection) pending.get()).getComponentName());
        // Once connected, a new future completes at once with the holder's own connection object.
        assertSame(waiting.connection, CallbackToFutureAdapter.getFuture(new TaskDispatcher(waiting, 0)).get());

        // After a disconnect, the completer fails the future with IllegalStateException.
        waiting.onServiceDisconnected(name);
        assertFails(CallbackToFutureAdapter.getFuture(new TaskDispatcher(waiting, 0)), IllegalStateException.class);
        // The state field is set directly: with state 3 the stored failure is passed on as is, and
        // with state 1 the future fails with IllegalStateException.
        waiting.state = 3;
        waiting.failure = new java.io.IOException("no service");
        assertFails(CallbackToFutureAdapter.getFuture(new TaskDispatcher(waiting, 0)), java.io.IOException.class);
        waiting.state = 1;
        assertFails(CallbackToFutureAdapter.getFuture(new TaskDispatcher(waiting, 0)), IllegalStateException.class);
    }

    /**
     * fail() throws AssertionError, which the ExecutionException catch does not take, so a future
     * that unexpectedly succeeds fails the test; only the type of the cause is checked.
     */
    private static void assertFails(ListenableFuture<Object> future, Class<?> cause) throws InterruptedException {
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(cause.isInstance(e.getCause()));
        }
    }

    @Test
    public void criticalSectionsRunTheStoreWork() {
        List<String> calls = new ArrayList<>();
        // resetClientMetrics records into calls, the list the work-initializer lambda also writes
        // to, so the final assertion checks the order across both.
        ClientHealthMetricsStore metrics = new ClientHealthMetricsStore() {
            public Object loadClientMetrics() {
                return "metrics";
            }

            public void resetClientMetrics() {
                calls.add("reset");
            }
        };
        TransportContext cct = new TransportContext("cct");
        EventStore store = new EventStore() {
            public int cleanUp() {
                return 7;
            }

            public Iterable<TransportContext> loadActiveContexts() {
                return Collections.singletonList(cct);
            }
        };
        // Selectors 6 and 7 return what the store call gives back: loadClientMetrics for the
        // metrics store, cleanUp's 7 for the event store.
        assertEquals("metrics", new TaskDispatcher(metrics, 6).execute());
        assertEquals(7, new TaskDispatcher(store, 7).execute());
        // Selector 8 with an Uploader returns null; its effect is the "reset" entry added to
        // calls.
        assertNull(new TaskDispatcher(new Uploader(metrics), 8).execute());
        // Selector 9 walks the store's active contexts and schedules each one; the expected "cct1"
        // means the single context is scheduled with attempt 1.
        new TaskDispatcher(new WorkInitializer(store, (context, attempt) -> calls.add(context.backendName + attempt)), 9).execute();
        assertEquals(List.of("reset", "cct1"), calls);
    }

    @Test
    public void deferredComponentContentAndSharedElementsReachTheirTargets() {
        // Selector 4 is given a provider, and the proxy's reference must then hold the exact
        // component that provider returns.
        CrashlyticsNativeComponentDeferredProxy proxy = new CrashlyticsNativeComponentDeferredProxy();
        CrashlyticsNativeComponent component = new CrashlyticsNativeComponent() { };
        new TaskDispatcher(proxy, 4).handle(() -> component);
        assertSame(component, proxy.component.get());

        View view = new View(RuntimeEnvironment.getApplication());
        List<Uri> received = new ArrayList<>();
        // The listener accepts only image types and records the first clip item's URI.
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        Uri uri = Uri.parse("content://net.melsalia.mj16/image");
        InputContentInfoCompat info = new InputContentInfoCompat(uri, new ClipDescription("image", new String[] {"image/png"}), null);
        // Selector 5 passes the committed content to the view's receive-content listener and
        // returns true; flags 0 and null options are enough.
        assertTrue(new TaskDispatcher(view, 5).onCommitContent(info, 0, null));
        assertEquals(List.of(uri), received);

        boolean[] ready = {false};
        // Selector 1 forwards onSharedElementsReady to the listener unchanged.
        new TaskDispatcher((android.app.SharedElementCallback.OnSharedElementsReadyListener) () -> ready[0] = true, 1).onSharedElementsReady();
        assertTrue(ready[0]);
    }

    /**
     * Builds a Task with only the calls the continuations use; it gives an exception only when it
     * is unsuccessful.
     */
    private static Task task(boolean ok, Object result) {
        return new Task() {
            public boolean isSuccessful() {
                return ok;
            }

            public Object getResult() {
                return result;
            }

            public Exception getException() {
                return ok ? null : new Exception("queue full");
            }
        };
    }

    @Test
    public void continuationsDeleteSentReportsAndCountDown() throws Exception {
        File report = File.createTempFile("report", ".json");
        TaskDispatcher sent = new TaskDispatcher(new SessionReportingCoordinator(), 10);
        // Selector 10 returns false for a failed task and leaves the file in place; for a
        // successful task holding a report it returns true and deletes the report's file.
        assertEquals(false, sent.then(task(false, null)));
        assertTrue(report.exists());
        assertEquals(true, sent.then(task(true, new CrashlyticsReportWithSessionId("s1", report))));
        assertFalse(report.exists());

        CountDownLatch latch = new CountDownLatch(1);
        // Selector 11 counts the latch down once, even though the task result is null.
        new TaskDispatcher(latch, 11).then(task(true, null));
        assertEquals(0, latch.getCount());
    }
}
