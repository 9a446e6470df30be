package callbacks;

/**
 * One single-card slot of an OwnerPlayer hand; it holds nothing yet.
 */
public final class SingleCard {
}
