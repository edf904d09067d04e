/*
 * Builds a themed action menu panel: a layout holding a title bar and two grid recyclers, one for
 * items of type FIXED and one for all other items. The constructor wraps the host's context in the
 * resolved menu style, reads the colors from the theme, adds the title bar and rounds the panel's
 * top corners. It then wires an adapter to each recycler. setItems splits a list between the two
 * adapters and hides whichever recycler ends up empty. setTitle shows or hides the title bar, and
 * getTitleBarHeight reports 0 while it is hidden.
 */
package com.pspdfkit.framework;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.views.utils.recyclerview.AutoSpanGridLayoutManager;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

import o.ColorResolver;
import lib.ThemeStyleables;

/**
 * View containing the RecyclerViews with action items and a title bar.
 */
class ActionMenuView extends FrameLayout {

    @StyleRes
    public static final int defaultStyleRes = R.style.PSPDFKit_ActionMenu;

    /**
     * Theme attribute passed together with defaultStyleRes to resolve the style that the
     * constructor wraps the host context in.
     */
    @AttrRes
    public static final int defaultStyleAttr = 2130969427;

    public static final int[] themeAttrs = ThemeStyleables.ActionMenu.attributes;

    private RecyclerView standardMenuRecycler;
    private RecyclerView fixedMenuRecycler;

    private ActionMenuTitleView titleView;

    private ActionMenuAdapter fixedMenuAdapter;
    private ActionMenuAdapter standardMenuAdapter;

    /**
     * The four colors are public and are read once from the theme in the constructor, each with a
     * fallback used when the attribute is not set.
     */
    public int borderColor;
    public int backgroundColor;
    public int dividerColor;
    public int iconColor;

    /**
     * Host passed to the constructor; it supplies the context that the whole menu is themed from.
     */
    final ActionMenuHost delegate;

    public ActionMenuView(@NonNull final ActionMenuHost actionMenuHost) {
        // The wrapped context becomes this view's context, so the layout inflated and the
        // attributes read below all see the resolved menu style.
        super(new ContextThemeWrapper(actionMenuHost.getContext(),
                Preconditions.resolveThemeStyle(actionMenuHost.getContext(), defaultStyleAttr, defaultStyleRes)));
        this.delegate = actionMenuHost;

        // Inflated with attachToRoot false and then added explicitly with -1/-1 (MATCH_PARENT)
        // params, so the panel fills this frame.
        final ViewGroup actionMenuLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(2131624246, this, false);
        addView(actionMenuLayout, new FrameLayout.LayoutParams(-1, -1));

        final TypedArray typedArray = ActionMenuHost.obtainActionMenuAttributes(getContext());

        backgroundColor = typedArray.getColor(ThemeStyleables.ActionMenu.backgroundColor, Color.WHITE);
        borderColor =
                typedArray.getColor(ThemeStyleables.ActionMenu.borderColor,
                        ColorResolver.getColor(getContext(), 2131099916));
        dividerColor = typedArray.getColor(3,
                ColorResolver.getColor(getContext(), 2131099915));
        iconColor = typedArray.getColor(1,
                Preconditions.resolveThemeColor(getContext(), 2130968815, 2131099923));

        // Every color is read before this point, because the TypedArray must not be used after it
        // is recycled.
        typedArray.recycle();

        ActionMenuBackground background = new ActionMenuBackground(getContext());

        titleView = new ActionMenuTitleView(getContext(), background);
        // Inserted at index 0 so the title bar comes before the two recyclers that the inflated
        // layout already contains.
        actionMenuLayout.addView(titleView, 0);
        titleView.setTitle(2132017720);

        final int backgroundRadius = background.getCornerRadius();
        // The eight values are x/y radius pairs, in the order Android uses for corner radii,
        // starting at the top-left and going clockwise. Only the two top corners are rounded, by
        // two more than the title background's radius; for example, a radius of 10 gives 12 at the
        // top and square bottom corners.
        ViewUtils.setRoundedBackground(
                actionMenuLayout, backgroundColor, new float[] {backgroundRadius + 2, backgroundRadius + 2,
                backgroundRadius + 2, backgroundRadius + 2, 0f, 0f,
                0f, 0f});

        // The fixed adapter is tinted with iconColor, while the standard adapter below is passed 0
        // in its place; both use the same border color.
        fixedMenuAdapter = new ActionMenuAdapter(createItemListener(), iconColor, borderColor);
        fixedMenuRecycler = setupRecycler(
                actionMenuLayout, R.id.pspdf__fixed_menu_recycler_view, fixedMenuAdapter);
        // The fixed recycler gets the divider color as its background, which sets it apart from
        // the standard recycler.
        fixedMenuRecycler.setBackgroundColor(dividerColor);

        standardMenuAdapter = new ActionMenuAdapter(createItemListener(), 0, borderColor);
        standardMenuRecycler = setupRecycler(
                actionMenuLayout, R.id.pspdf__standard_menu_recycler_view, standardMenuAdapter);

        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setFitsSystemWindows(true);
    }

    /**
     * Called once for each adapter, so the two adapters never share a listener instance.
     */
    private ActionMenuAdapter.ItemListener createItemListener() {
        return new ActionMenuAdapter.ItemListener() {
        };
    }

    // Recycler with menu items initialization.
    private RecyclerView setupRecycler(
            @NonNull final View actionMenuLayout,
            @IdRes final int viewId,
            @NonNull final ActionMenuAdapter actionMenuAdapter) {

        // The view id must exist in the inflated layout, or findViewById returns null and the
        // calls that follow fail.
        final RecyclerView recyclerView = actionMenuLayout.findViewById(viewId);
        // Nested scrolling is turned off so this recycler does not pass scroll events up to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Each cell is given a minimum width of 120dp, converted to pixels, and 3 is passed to the
        // grid layout manager along with it.
        int itemMinWidth = ViewUtils.dpToPx(getContext(), 120);
        AutoSpanGridLayoutManager autoSpanGridLayoutManager =
                new AutoSpanGridLayoutManager(getContext(), 3, itemMinWidth);

        recyclerView.setLayoutManager(autoSpanGridLayoutManager);
        recyclerView.setAdapter(actionMenuAdapter);

        return recyclerView;
    }

    /**
     * Each call replaces the contents of both adapters. Items keep their input order within each
     * group, and an empty list hides both recyclers.
     */
    public void setItems(@NonNull List<ActionMenuItem> actionItems) {
        final List<ActionMenuItem> fixedMenuItems = new ArrayList<>();
        final List<ActionMenuItem> standardMenuItems = new ArrayList<>();

        for (final ActionMenuItem item : actionItems) {
            if (item.RemoteActionCompatParcelizer == ActionMenuItem.MenuItemType.FIXED)
                fixedMenuItems.add(item);
            else
                standardMenuItems.add(item);
        }

        fixedMenuAdapter.setItems(fixedMenuItems);
        fixedMenuRecycler.setVisibility(fixedMenuItems.isEmpty() ? GONE : View.VISIBLE);

        standardMenuAdapter.setItems(standardMenuItems);
        standardMenuRecycler.setVisibility(standardMenuItems.isEmpty() ? GONE : View.VISIBLE);
    }

    public void setTitle(@Nullable final String title) {
        // A null title hides the bar rather than showing it empty, and getTitleBarHeight then
        // returns 0.
        if (title == null)
            titleView.setVisibility(GONE);
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle(title);
        }
    }

    public int getTitleBarHeight() {
        return titleView.getVisibility() == View.VISIBLE ? titleView.getTitleHeight() : 0;
    }
}
