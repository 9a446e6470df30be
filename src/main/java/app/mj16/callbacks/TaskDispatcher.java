/*
 * Packs several unrelated callback behaviours into one class. Each instance holds a target object
 * and a kind number. Whichever interface method the caller invokes casts the target to the type
 * that branch expects. apply, execute and then switch on kind, while the other five interface
 * methods use the target directly and ignore kind. The kind and target type chosen at construction
 * must therefore match the interface the instance is handed to, or the cast fails when the
 * callback fires.
 */
package app.mj16.callbacks;

import android.app.SharedElementCallback;
import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnection;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import compat.SharedElementsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.melsalia.mj16.GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener;

import storage.TaskHandler;
import storage.TransportKey;
import transport.BackendResponse;
import transport.UploadConfig;
import transport.UploadRequest;
import trusted.ConnectionHolder;

// Shared callback implementation; "kind" selects which behaviour the target gets.
public final class TaskDispatcher implements ConsentInformation.OnConsentInfoUpdateFailureListener, CallbackToFutureAdapter.Resolver, Function, androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener, InputConnectionCompat.OnCommitContentListener, Deferred.DeferredHandler, SynchronizationGuard.CriticalSection, Continuation, TaskHandler {
    /**
     * Selects the branch inside apply, execute and then; the other interface methods never read
     * it.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Each method casts it to its own expected type, so a
     * mismatch fails with ClassCastException at call time.
     */
    public final Object target;

    public TaskDispatcher(Object value, int kind) {
        this.kind = kind;
        this.target = value;
    }

    /**
     * Kind 2 posts an upload and returns a BackendResponse. Kind 12 updates the event database and
     * returns null. Any other kind groups cursor rows into the target map and returns null.
     */
    @Override // com.google.android.datatransport.runtime.retries.Function
    public Object apply(Object input) {
        try {
            switch (this.kind) {
                case 2:
                    // Kind 2 expects an UploadRequest target and an UploadConfig input carrying
                    // the URL, an optional API key and the body.
                    UploadRequest uploadRequest = (UploadRequest) this.target;
                    UploadConfig uploadConfig = (UploadConfig) input;
                    Logging.i("CctTransportBackend", "Making request to: %s", uploadConfig.url);
                    HttpURLConnection connection = (HttpURLConnection) uploadConfig.url.openConnection();
                    // The connect timeout is fixed at 30 seconds, while the read timeout comes
                    // from the request.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(uploadRequest.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here. Codes 301, 302 and 307 are returned below
                    // along with their Location header.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", "datatransport/3.1.5 android/");
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = uploadConfig.apiKey;
                    // The API key header is added only when a key is present.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only the body upload is mapped to status codes: connection failures become
                    // 500, and encoding or other I/O failures become 400. Errors after this block,
                    // such as from getResponseCode, reach the outer catch and are rethrown.
                    try {
                        OutputStream outputStream = connection.getOutputStream();
                        try {
                            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                uploadRequest.encoder.encode(uploadConfig.body, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                            } catch (Throwable th) {
                                try {
                                    gzipOutputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                                throw th;
                            }
                            // Closing the gzip stream writes its trailer, so the compressed body
                            // is complete before the response is requested.
                            gzipOutputStream.close();
                        } catch (Throwable th) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                            }
                            throw th;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new BackendResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new BackendResponse(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    Logging.i("CctTransportBackend", "Status Code: %d", Integer.valueOf(responseCode));
                    Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    // A redirect returns the Location header as the new URL, with a zero wait.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = connection.getHeaderField("Location");
                        return new BackendResponse(responseCode, new URL(headerField), 0L);
                    }
                    // Any other non-200 status returns just the code, with a null URL and a zero
                    // wait.
                    if (responseCode != 200) {
                        return new BackendResponse(responseCode, null, 0L);
                    }
                    BackendResponse response;
                    try (InputStream rawStream = connection.getInputStream()) {
                        InputStream inputStream;
                        // The body is gunzipped only when the server marks it gzip; otherwise the
                        // raw stream is parsed.
                        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                            inputStream = new GZIPInputStream(rawStream);
                        } else {
                            inputStream = rawStream;
                        }
                        try {
                            // A 200 response carries the next-request wait read from the JSON
                            // body. For example, a wait of 60000 gives BackendResponse(200, null,
                            // 60000).
                            response = new BackendResponse(responseCode, null, LogResponse.fromJson(new BufferedReader(new InputStreamReader(inputStream))).getNextRequestWaitMillis());
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                            }
                            throw th;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    return response;
                case 12:
                    // Kind 12 expects an SQLiteEventStore target and an open SQLiteDatabase input.
                    SQLiteEventStore eventStore = (SQLiteEventStore) this.target;
                    // getClass is called only to force a NullPointerException on a null target.
                    eventStore.getClass();
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    // Clears the dropped-event rows, then sets the metrics upload time to the
                    // store clock's current reading. Both statements run on the database passed
                    // in.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    return null;
                default:
                    // Any other kind expects a HashMap target and a Cursor input whose column 0 is
                    // a long id and whose columns 1 and 2 are strings.
                    HashMap walMap = (HashMap) this.target;
                    Cursor c = (Cursor) input;
                    // Rows are grouped by id, and a set is created the first time an id appears.
                    // For example, rows (5,a,x), (5,b,y) and (7,c,z) leave 5 with two keys and 7
                    // with one. The long id is boxed, so the map keys are Long values.
                    while (c.moveToNext()) {
                        long id = c.getLong(0);
                        Set set = (Set) walMap.get(id);
                        if (set == null) {
                            set = new HashSet();
                            walMap.put(id, set);
                        }
                        set.add(new TransportKey(c.getString(1), c.getString(2)));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // Every exception, checked or not, leaves apply unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a future against the ConnectionHolder target according to its state; kind is not
     * used.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
        switch (connectionHolder.state) {
            // State 0 adds the completer to pending without completing it.
            case 0:
                connectionHolder.pending.add(completer);
                break;
            // State 1 completes at once with the held connection. A null connection in this state
            // throws instead.
            case 1:
                TrustedWebActivityServiceConnection trustedWebActivityServiceConnection = connectionHolder.connection;
                if (trustedWebActivityServiceConnection == null) {
                    throw new IllegalStateException("ConnectionHolder state is incorrect.");
                }
                completer.set(trustedWebActivityServiceConnection);
                break;
            case 2:
                throw new IllegalStateException("Service has been disconnected.");
            // State 3 rethrows the stored failure as it is, even when that failure is a checked
            // exception.
            case 3:
                throw sneakyThrow(connectionHolder.failure);
            default:
                throw new IllegalStateException("Connection state is invalid");
        }
        // The returned string serves as the future's debug tag and records the state seen when the
        // completer was attached.
        return "ConnectionHolder, state = " + connectionHolder.state;
    }

    /**
     * Runs under the synchronization guard: kind 6 loads client metrics, kind 7 cleans up the
     * event store, and kind 8 resets the uploader's metrics.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        switch (this.kind) {
            case 6:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 7:
                return ((EventStore) this.target).cleanUp();
            case 8:
                ((Uploader) this.target).clientHealthMetricsStore.resetClientMetrics();
                return null;
            default:
                // Any other kind expects a WorkInitializer target. It schedules every active
                // transport context from its store, passing 1 for each.
                WorkInitializer workInitializer = (WorkInitializer) this.target;
                for (TransportContext transportContext : workInitializer.store.loadActiveContexts()) {
                    workInitializer.scheduler.schedule(transportContext, 1);
                }
                return null;
        }
    }

    /**
     * Runs once the deferred native component provider resolves; kind is not used.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy crashlyticsNativeComponentDeferredProxy = (CrashlyticsNativeComponentDeferredProxy) this.target;
        crashlyticsNativeComponentDeferredProxy.getClass();
        Logger.getLogger().d("Crashlytics native component now available.");
        // Stores the provided component in the proxy's holder, so later calls through the proxy
        // can reach it.
        crashlyticsNativeComponentDeferredProxy.component.set((CrashlyticsNativeComponent) provider.get());
    }

    /**
     * Hands content committed by the input method to the target view as a receive-content payload;
     * kind is not used.
     */
    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        View view = (View) this.target;
        // Flag bit 1 asks for read permission on the content URI. Permission is requested only on
        // API 25 and up, and a failed request rejects the commit.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputContentInfoCompat.unwrap();
            // A fresh Bundle is built, copying opts when given, so the caller's bundle is left
            // unchanged when the unwrapped info is added.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The content URI becomes a single ClipData item, labelled with the input method's
        // description.
        ClipData clipData = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        // Source 2 marks the content as coming from an input method. The commit counts as handled
        // only when performReceiveContent returns null, meaning nothing was left unconsumed.
        return ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(clipData, 2).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(opts).build()) == null;
    }

    /**
     * Passes the consent form error straight to the target's completion listener.
     */
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        ((OnConsentGatheringCompleteListener) this.target).consentGatheringComplete(formError);
    }

    /**
     * Forwards readiness to the target platform listener through SharedElementsHelper.
     */
    @Override // androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener
    public void onSharedElementsReady() {
        SharedElementsHelper.notifyReady((SharedElementCallback.OnSharedElementsReadyListener) this.target);
    }

    /**
     * Task continuation: kind 10 finishes a Crashlytics report send, and any other kind releases a
     * CountDownLatch.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 10:
                boolean successful = task.isSuccessful();
                SessionReportingCoordinator sessionReportingCoordinator = (SessionReportingCoordinator) obj;
                sessionReportingCoordinator.getClass();
                // A failed enqueue logs the task's exception and returns false without touching
                // the report file.
                if (!successful) {
                    Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.getException());
                    return false;
                }
                CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = (CrashlyticsReportWithSessionId) task.getResult();
                Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + crashlyticsReportWithSessionId.getSessionId());
                File reportFile = crashlyticsReportWithSessionId.getReportFile();
                // After a successful enqueue the report file is deleted. The result is true
                // whether or not deletion worked; only the log line differs.
                if (reportFile.delete()) {
                    Logger.getLogger().d("Deleted report file: " + reportFile.getPath());
                    return true;
                }
                Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.getPath());
                return true;
            // Any other kind counts the target latch down by one and returns null.
            default:
                ((CountDownLatch) obj).countDown();
                return null;
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }
}
