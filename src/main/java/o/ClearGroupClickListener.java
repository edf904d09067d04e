package o;

import android.view.View;

/** Clears every choice of one filter group and redraws the list. */
final class ClearGroupClickListener implements View.OnClickListener {
    private final FilterExpandableAdapter adapter;
    private final int groupPosition;

    ClearGroupClickListener(FilterExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedChoices.remove(groupPosition);
        adapter.notifyDataSetChanged();
    }
}
