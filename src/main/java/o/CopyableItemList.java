/*
 * Holds a list of ListItem elements and hands out copies. Both copy and clone start from an empty
 * instance and add a snapshot of the current elements, so each copy gets its own list while the
 * items themselves stay shared.
 */
package o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CopyableItemList extends CopyableList<ListItem> {
  /**
   * Only create calls this, with no arguments, so every new instance starts empty.
   */
  private CopyableItemList(ListItem... items) {
    elements.addAll(Arrays.asList(items));
  }

  public static CopyableItemList create() {
    return new CopyableItemList();
  }

  @Override
  public final CopyableList<ListItem> copy() {
    CopyableItemList create = create();
    // The snapshot is taken before adding, so the copy's contents stay fixed even if this list
    // changes afterwards.
    create.elements.addAll(Collections.unmodifiableList(new ArrayList<>(elements)));
    return create;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    CopyableItemList create = create();
    create.elements.addAll(Collections.unmodifiableList(new ArrayList<>(elements)));
    return create;
  }

  public static final class Builder {
    public final List<ListItem> items = new ArrayList();

    /**
     * Copies the given list item by item; a null list throws NullPointerException in the loop.
     */
    public Builder(List<ListItem> list) {
      for (ListItem add : list) {
        this.items.add(add);
      }
    }

    public final List<ItemResult> textFutures() {
      ArrayList arrayList = new ArrayList();
      for (ListItem next : this.items) {

      }
      return arrayList;
    }

    public final List<ItemResult> copyTextFutures() {
      ArrayList arrayList = new ArrayList();
      for (ListItem next : this.items) {

      }
      return arrayList;
    }
  }
}
