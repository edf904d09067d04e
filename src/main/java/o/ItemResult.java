package o;

/** What CopyableItemList.Builder's text futures hold. */
public interface ItemResult {
}
