package o;

import java.util.ArrayList;
import java.util.List;

/** A list of elements that hands out copies of itself, as CopyableItemList does. */
public abstract class CopyableList<T> {
    protected final List<T> elements = new ArrayList<>();

    public abstract CopyableList<T> copy();
}
