/*
 * Joins document callbacks and Instant sync callbacks into one listener type with no extra
 * members.
 */
package o;

public interface InstantDocumentCallbacks extends DocumentCallbacks, InstantSyncListener {

}
