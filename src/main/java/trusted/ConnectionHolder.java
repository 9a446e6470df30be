/*
 * Tracks one service binding for trusted web activity clients. onServiceConnected wraps the
 * component in a TrustedWebActivityServiceConnection and releases every waiting completer, and
 * onServiceDisconnected drops the connection. state, connection, pending and failure are public
 * fields shared with the code that queues completers.
 */
package trusted;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.browser.trusted.TrustedWebActivityServiceConnection;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection to a trusted web activity service. state: 0 connecting, 1 connected (connection
 * holds it), 2 disconnected, 3 failed (failure holds why). Completers that ask while connecting
 * wait in pending and get the connection once it is made.
 */
public final class ConnectionHolder implements ServiceConnection {
    public int state = 0;
    public TrustedWebActivityServiceConnection connection;
    public final List<CallbackToFutureAdapter.Completer> pending = new ArrayList<>();
    public Exception failure;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connection = new TrustedWebActivityServiceConnection(name);
        // state becomes 1 before the completers run, so anything their futures trigger already
        // sees the holder as connected.
        state = 1;
        for (CallbackToFutureAdapter.Completer completer : pending) {
            // A completer whose future was cancelled only returns false from set, so the loop
            // still reaches the rest.
            completer.set(connection);
        }
        // Cleared so that no completer is set twice; callers that arrive later see state 1 and can
        // use connection directly.
        pending.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Dropping the connection returns the holder to no connection, state 2; completers still
        // in pending stay there.
        connection = null;
        state = 2;
    }
}
