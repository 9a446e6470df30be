package callbacks;

/**
 * One run slot (single, pair or triple chain) of an OwnerPlayer hand; it holds nothing yet.
 */
public final class CardLine {
}
