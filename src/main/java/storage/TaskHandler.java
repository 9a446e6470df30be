/*
 * One step that takes and returns a plain Object, so each caller settles the input and result
 * types it passes along.
 */
package storage;

/**
 * A step of the event store that turns what a query or a database gives into its result.
 */
public interface TaskHandler {
    Object apply(Object input);
}
