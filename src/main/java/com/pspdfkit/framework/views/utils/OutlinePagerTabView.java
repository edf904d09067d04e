/*
 * Keeps a bottom navigation bar of tabs in step with a ViewPager whose adapter is an
 * OutlinePagerAdapter. The constructor stores the inflated menu's items as templates and empties
 * the menu. After bindViewPager, updateMenu rebuilds the bar with one item per adapter tab,
 * matched by tab button id, and selects the current page. Tab and page selections move each other,
 * with the opposite listener detached during each move so they do not call back into each other.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pspdfkit.framework.OutlineTab;
import com.pspdfkit.framework.OutlineViewAttributes;
import com.pspdfkit.framework.ViewUtils;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o.InsetsListener;
import o.OutlinePagerAdapter;
import o.ViewIds;

public class OutlinePagerTabView extends FrameLayout implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Set only by bindViewPager; while it is null, tab and page selections are ignored and
     * updateMenu leaves the bar untouched.
     */
    private OutlinePagerAdapter adapter;
    private BottomNavigationView tabBar;
    private ViewPager viewPager;
    /**
     * Template items captured from the inflated menu; they survive menu clears and supply group,
     * order and icon when updateMenu re-adds tabs.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();

    public OutlinePagerTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        tabBar = FrameLayout.inflate(getContext(), 2131624331, this).findViewById(R.id.pspdf__view_pager_tab_buttons_bar);
        tabBar.inflateMenu(2131689488);
        tabBar.setOnNavigationItemSelectedListener(this);
        ViewIds.setInsetsListener(tabBar, (InsetsListener) null);
        // Keep the inflated items; the menu is rebuilt from them for the adapter's tabs.
        for (int i = 0; i < tabBar.getMenu().size(); i++) {
            menuItems.add(tabBar.getMenu().getItem(i));
        }
        // Emptied so that no tab shows until updateMenu adds the ones the adapter has.
        tabBar.getMenu().clear();
    }

    /**
     * Returns false when no pager is bound, so BottomNavigationView does not mark the item
     * selected; otherwise it finds the adapter tab whose button id equals the item's id and shows
     * that page.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (viewPager == null || adapter == null) {
            return false;
        }
        // Stop listening to page changes while the page is switched from the tab bar.
        viewPager.removeOnPageChangeListener(this);
        final int tabButtonId = menuItem.getItemId();
        int page = -1;
        Iterator<OutlineTab> iterator = adapter.tabs.iterator();
        while (iterator.hasNext()) {
            OutlineTab tab = iterator.next();
            if (tab.getTabButtonId() == tabButtonId) {
                page = adapter.tabs.indexOf(tab);
                break;
            }
        }
        viewPager.setCurrentItem(page);
        // Reattached only after setCurrentItem, so the resulting onPageSelected call does not
        // reach this view and reselect the tab.
        viewPager.addOnPageChangeListener(this);
        return true;
    }

    public void onPageScrolled(int n, float n2, int n3) {
    }

    /**
     * Mirrors a pager page change onto the bar; the navigation listener is detached around
     * setSelectedItemId so the selection does not loop back into onNavigationItemSelected and set
     * the pager again.
     */
    public void onPageSelected(int n) {
        if (this.adapter != null) {
            this.tabBar.setOnNavigationItemSelectedListener(null);
            this.tabBar.setSelectedItemId(this.adapter.tabs.get(n).getTabButtonId());
            this.tabBar.setOnNavigationItemSelectedListener(this);
        }
    }

    public void onPageScrollStateChanged(int n) {
    }

    public void bindViewPager(ViewPager viewPager) {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof OutlinePagerAdapter) {
            this.adapter = (OutlinePagerAdapter)adapter;
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(this);
            // Any adapter data change empties the menu; updateMenu must then be called to rebuild
            // the tabs, since only an empty menu is rebuilt.
            adapter.registerDataSetObserver((DataSetObserver)new DataSetObserver() {
                public void onChanged() {
                    OutlinePagerTabView.this.tabBar.getMenu().clear();
                }
            });
            return;
        }
        throw new IllegalArgumentException("bindViewPager() was called with ViewPager that does not have an OutlinePagerAdapter set.");
    }

    public void updateMenu() {
        // The rebuild happens only when the menu is empty, that is after construction or after an
        // adapter data change; otherwise only the selection below is refreshed.
        if (this.tabBar.getMenu().size() == 0) {
            if (this.adapter != null) {
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    final int tabButtonId = this.adapter.tabs.get(i).getTabButtonId();
                    // Each template with tab i's id is re-added with its group, order and icon, so
                    // the order values decide tab order, and tabs without a template are skipped.
                    for (MenuItem element : menuItems) {
                        if (element.getItemId() == tabButtonId) {
                            final Menu menu = this.tabBar.getMenu();
                            final int groupId = element.getGroupId();
                            final int itemId = element.getItemId();
                            final int order = element.getOrder();
                            final Context context = this.getContext();
                            final int itemId2 = element.getItemId();
                            String localizedString = "";
                            if (itemId2 == R.id.pspdf__menu_pdf_outline_view_outline) {
                                localizedString = ViewUtils.getLocalizedString(context, 2132017419);
                            }
                            else if (itemId2 == R.id.pspdf__menu_pdf_outline_view_bookmarks) {
                                localizedString = ViewUtils.getLocalizedString(context, 2132017471);
                            }
                            else if (itemId2 == R.id.pspdf__menu_pdf_outline_view_document_info) {
                                localizedString = ViewUtils.getLocalizedString(context, 2132017545);
                            }
                            else if (itemId2 == R.id.pspdf__menu_pdf_outline_view_annotations) {
                                localizedString = ViewUtils.getLocalizedString(context, 2132017463);
                            }
                            menu.add(groupId, itemId, order, localizedString).setIcon(element.getIcon());
                        }
                    }
                }
            }
        }
        if (this.adapter != null) {
            if (this.adapter.getCount() > 0) {
                if (this.viewPager != null) {
                    this.tabBar.setOnNavigationItemSelectedListener(null);
                    // Selects the tab of the pager's current page with the navigation listener
                    // detached, as in onPageSelected.
                    this.tabBar.setSelectedItemId(this.adapter.tabs.get(this.viewPager.getCurrentItem()).getTabButtonId());
                    this.tabBar.setOnNavigationItemSelectedListener(this);
                }
            }
        }
    }

    /**
     * Colors the bar and its items and swaps the template icons; because updateMenu copies icons
     * from the templates, the new icons appear in the bar when the menu is next rebuilt.
     */
    public void applyTheme(OutlineViewAttributes outlineViewAttributes) {
        tabBar.setBackgroundColor(outlineViewAttributes.pageNumberColor);
        final int[][] states = new int[][]{
                new int[]{16842912},
                new int[0]
        };
        // Paired by position with states: highlightTextColor for the first state set, and
        // linkColor for the empty set, which matches any state.
        final int[] colors = {outlineViewAttributes.highlightTextColor, outlineViewAttributes.linkColor};
        ColorStateList list = new ColorStateList(states, colors);
        tabBar.setItemIconTintList(list);
        tabBar.setItemTextColor(list);
        for (MenuItem item : menuItems) {
            if (item.getItemId() == R.id.pspdf__menu_pdf_outline_view_outline) {
                item.setIcon(outlineViewAttributes.outlineIconResIdAlt);
            }
            else if (item.getItemId() == R.id.pspdf__menu_pdf_outline_view_bookmarks) {
                item.setIcon(outlineViewAttributes.bookmarksIconResId);
            }
            else if (item.getItemId() == R.id.pspdf__menu_pdf_outline_view_annotations) {
                item.setIcon(outlineViewAttributes.annotationsIconResId);
            }
            else if (item.getItemId() == R.id.pspdf__menu_pdf_outline_view_document_info) {
                item.setIcon(outlineViewAttributes.informationIconResId);
            }
        }
    }
}
