/*
 * Builds a real RecyclerView with a two-column vertical staggered grid, four cells 100 pixels high
 * and a SpacingDecoration, lays it out at 400 by 800, then asks the decoration for the offsets of
 * chosen positions. The offsets helper finds each laid-out child by adapter position and passes it
 * to getItemOffsets.
 */
package com.prirero.android.adapters.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Spacing in a two-column staggered grid, outer edges included: each column gets its share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpacingDecorationTest {

    @Test
    public void staggeredColumnsSplitTheSpacingAndTheFirstRowGetsTheTopEdge() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With these values a cell is expected to get 20 on its outer side, 10 on the side toward
        // the other column, 10 above and below in the first row, and no top in the second row.
        SpacingDecoration decoration = new SpacingDecoration(20, 10, true);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("cell " + position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // Exact measure specs and a layout pass make the layout manager create and place the
        // children; findViewByPosition returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        Rect left = offsets(list, decoration, 0);
        assertEquals(new Rect(20, 10, 10, 10), left);
        Rect right = offsets(list, decoration, 1);
        assertEquals(new Rect(10, 10, 20, 10), right);
        Rect secondRow = offsets(list, decoration, 2);
        // Position 2 starts the second row, so only its top is checked: zero, since the 10 between
        // the rows already comes from the first row's bottom.
        assertEquals(0, secondRow.top);
    }

    private static Rect offsets(RecyclerView list, SpacingDecoration decoration, int position) {
        Rect rect = new Rect();
        View child = list.getLayoutManager().findViewByPosition(position);
        // A fresh RecyclerView.State is passed, so the decoration sees default state values rather
        // than the list's own.
        decoration.getItemOffsets(rect, child, list, new RecyclerView.State());
        return rect;
    }
}
