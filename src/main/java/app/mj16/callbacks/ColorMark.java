/*
 * Mutable record that holds a char mark together with int Color and Point values.
 */
package app.mj16.callbacks;

public final class ColorMark
{
    public char mark;
    public int Color;
    public int Point;
}
