// Stand-in for Google Play services tasks (not served here): the result of an asynchronous call.
package com.google.android.gms.tasks;

public abstract class Task {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();
}
