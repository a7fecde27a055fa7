/*
 * Declares one callback, flipCard, taking no arguments and returning nothing.
 */
package unnamed;

public interface CardFlipper {
    void flipCard();
}
