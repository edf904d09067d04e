/*
 * Lets an object report one yes-or-no flag through isFlagged.
 */
package app;

public interface Flagged {
    boolean isFlagged();
}
