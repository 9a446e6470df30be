/*
 * Mutable holder for two char values, first and second, kept in public fields.
 */
package app.mj16.callbacks;

public final class CharPair
{
    public char first;
    public char second;
}
