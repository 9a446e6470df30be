/*
 * Mutable x and y integer pair with no behavior.
 */
package app.mj16.callbacks;

public final class Position {
	public int x;
	public int y;
}
