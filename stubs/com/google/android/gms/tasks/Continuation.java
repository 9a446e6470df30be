// Stand-in for Google Play services tasks (not served here): a step run when a task completes.
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task);
}
