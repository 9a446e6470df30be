/*
 * Holds four CharPair cells, four backup cells and four chars, together with a count and a marker.
 * The constructor fills both CharPair arrays, so no entry starts null.
 */
package app.mj16.callbacks;

public class PlayerState {
    public final CharPair[] cells;
    public int count;
    public char marker;
    public final CharPair[] backup;
    public final char[] chars;

    public PlayerState() {
        this.cells = new CharPair[4];
        this.backup = new CharPair[4];
        this.chars = new char[4];
        for(int i = 0; i < 4; i++) {
            this.cells[i] = new CharPair();
            this.backup[i] = new CharPair();
        }
    }
}
