package com.prirero.android.adapters.recyclerviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of models, with the nav doc whose theme styles its rows.
 */
public abstract class RecyclerModelAdapter<I, VH extends RecyclerModelAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected final NavDoc navDoc;
    protected List<I> list = new ArrayList<>();

    public RecyclerModelAdapter() {
        this(null);
    }

    public RecyclerModelAdapter(NavDoc navDoc) {
        this.navDoc = navDoc;
    }

    public NavDoc getNavDoc() {
        return navDoc;
    }

    public List<I> getList() {
        return list;
    }

    public void setList(List<I> items) {
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    /** -1 when the list is empty. */
    public int getLastPosition() {
        return list.size() - 1;
    }

    public I getItem(int position) {
        return list.get(position);
    }

    public void addItem(int position, I item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void replaceItem(I item, int position) {
        list.set(position, item);
        notifyItemChanged(position);
    }

    /** Gives the row's view the background of the nav's row theme. */
    protected void themeView(VH holder, I item) {
        Themer.themeView(holder.itemView, getRowDirectives(), null);
    }

    /** The theme directives of the nav doc the rows belong to. */
    public JsonNode getRowDirectives() {
        if (navDoc == null) {
            return MissingNode.getInstance();
        }
        return ThemeHelper.getInstance().getTheme().getNav(navDoc);
    }
}
