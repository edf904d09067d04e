package o;

import java.util.ArrayList;
import java.util.List;

/** Row views kept for a list's transition; emptied whenever the list's rows are filtered again. */
public final class ListItemCache {
    public final List<Object> entries = new ArrayList<>();
}
