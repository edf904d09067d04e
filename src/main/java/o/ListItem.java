package o;

/** An item of a CopyableItemList. */
public interface ListItem {
}
