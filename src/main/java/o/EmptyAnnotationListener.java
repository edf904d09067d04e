/*
 * Gives empty bodies for the single-add, batch-add and clear highlight callbacks, so subclasses
 * override only the ones they need.
 */
package o;

import java.util.List;

public abstract class EmptyAnnotationListener implements Highlighter.Listener {
    public EmptyAnnotationListener() {
    }

    public void onHighlightAdded(HighlightItem annotation) {
    }

    public void onHighlightsAdded(List<HighlightItem> annotations) {
    }

    public void onHighlightsCleared() {
    }
}
