/*
 * A value key over two strings, fit for hash maps and sets because equals and hashCode use the
 * same two fields.
 */
package storage;

import java.util.Objects;

/**
 * The two strings that name a transport; equal pairs are one key.
 */
public final class TransportKey {
    public final String name;
    public final String extras;

    public TransportKey(String name, String extras) {
        this.name = name;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals treats two nulls as equal, so keys whose fields are null still match each
        // other.
        return other instanceof TransportKey && Objects.equals(name, ((TransportKey) other).name)
                && Objects.equals(extras, ((TransportKey) other).extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal keys land in the same hash bucket.
        return Objects.hash(name, extras);
    }
}
