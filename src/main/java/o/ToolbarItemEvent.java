/*
 * Immutable item id and value for a toolbar click, with a mutable handled flag that starts as
 * true.
 */
package o;

public class ToolbarItemEvent {
    public boolean handled = true;
    public final int itemId;
    public final int value;

    public ToolbarItemEvent(int itemId, int value) {
        this.itemId = itemId;
        this.value = value;
    }
}
