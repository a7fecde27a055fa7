/*
 * Declares one method with no arguments and no result, which implementations use to turn their
 * card.
 */
package unnamed;

/**
 * A card holder whose faces can be turned over.
 */
public interface Flippable {
    void flipCard();
}
