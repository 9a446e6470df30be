package trusted;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.browser.trusted.TrustedWebActivityServiceConnection;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection to a trusted web activity service. State c: 0 connecting, 1 connected (d holds
 * the connection), 2 disconnected, 3 failed (f holds why). Completers that ask while connecting
 * wait in e and get the connection once it is made.
 */
public final class ConnectionHolder implements ServiceConnection {
    public int c = 0;
    public TrustedWebActivityServiceConnection d;
    public final List<CallbackToFutureAdapter.Completer> e = new ArrayList<>();
    public Exception f;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        d = new TrustedWebActivityServiceConnection(name);
        c = 1;
        for (CallbackToFutureAdapter.Completer completer : e) {
            completer.set(d);
        }
        e.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        d = null;
        c = 2;
    }
}
