/*
 * Builds a swipeable carousel of page fragments inside a nav fragment, with one page per entry in
 * the adapter's pages list and a circle indicator bound to the pager. The constructor wires the
 * pager, adapter and indicator together, then themes them. Page changes reported by the
 * indicator's listener and calls to setCurrentItem both go to selectPage. selectPage stores the
 * position on the fragment, moves the pager and decides which page fragment shows its data. The
 * adapter builds each page fragment from rendered templates and keeps live ones in a map keyed by
 * position. selectPage reads that map and destroyItem prunes it, so only pages that currently
 * exist can be shown or hidden.
 */
package o;

import common.ErrorReporter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CarouselNavFragment;
import com.prirero.android.fragments.CarouselPageFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.MustacheHelper;

public final class CarouselFragmentView
  extends NavView<NavDoc, CarouselNavFragment>
{
  /**
   * Its public pages list is what drives getCount; nothing in this class fills it.
   */
  public CarouselPagerAdapter adapter;
  private CarouselFragmentView.PagerHolder pagerHolder;
  
  public CarouselFragmentView(CarouselNavFragment fragment, NavDoc navDoc, View view)
  {
    super(fragment, navDoc, view);
    this.pagerHolder = new CarouselFragmentView.PagerHolder(view);
    this.adapter = new CarouselPagerAdapter(fragment.getChildFragmentManager());
    // With saving disabled, the pager's own view state is not restored when the view is recreated.
    this.pagerHolder.pager.setSaveEnabled(false);
    // Together with setClipChildren(false) below, this lets pages draw outside the pager's padding
    // area.
    this.pagerHolder.pager.setClipToPadding(false);
    this.pagerHolder.pager.setAdapter(this.adapter);
    // This is a raw 15-pixel margin; applyTheme, called at the end of the constructor, replaces it
    // with 20 dp converted to pixels.
    this.pagerHolder.pager.setPageMargin(15);
    this.pagerHolder.pager.setClipChildren(false);
    this.pagerHolder.indicator.setViewPager(this.pagerHolder.pager);
    this.pagerHolder.indicator.setRadius(DeviceUtils.dpToPx(5.0F));
    // The listener goes on the indicator, which is already bound to the pager; only page selection
    // is handled, and it is routed to selectPage.
    this.pagerHolder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public final void onPageScrollStateChanged(int state) {}
      
      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
      
      @Override
      public final void onPageSelected(int position)
      {
        CarouselFragmentView.this.selectPage(position);
      }
    });
    applyTheme();
  }
  
  @Override
  protected final void applyTheme()
  {
    super.applyTheme();
    JsonNode navTheme = ThemeHelper.getInstance().getTheme().getNav(this.navDoc);
    Themer.applyTheme("view", this.getContentView(), navTheme, null);
    this.pagerHolder.pager.setPageMargin((int)DeviceUtils.dpToPx(20.0F));
    // The screen width in pixels is passed as the last argument when theming the pager as an
    // image_view.
    int i = DeviceUtils.getScreenWidth(getFragment().getActivity());
    Themer.applyTheme("image_view", this.pagerHolder.pager, navTheme, i);
    Themer.themeControl("page_control", this.pagerHolder.indicator, navTheme);
  }
  
  @Override
  public final NavView.ViewHolder getViewHolder()
  {
    return this.pagerHolder;
  }
  
  /** Shows the spinner while the slides load. */
  public final void showLoading()
  {
    this.pagerHolder.progressView.setVisibility(View.VISIBLE);
  }

  public final void hideLoading()
  {
    this.pagerHolder.progressView.setVisibility(View.GONE);
  }

  public final void setCurrentItem(int position)
  {
    selectPage(position);
  }

  // Hides every page, shows the selected one and gives the last page the tap action.
  public final void selectPage(int position)
  {
    // The position is recorded on the owning fragment before the pager moves; when this is reached
    // from onPageSelected, the pager is already on that page.
    getFragment().setPosition(position);
    this.pagerHolder.pager.setCurrentItem(position);
    CarouselPagerAdapter pagerAdapter = (CarouselPagerAdapter)this.pagerHolder.pager.getAdapter();
    // Each live page hides its data first. If one page throws, the error is reported and the loop
    // continues, so the remaining pages are still hidden.
    for (Map.Entry<Integer, CarouselPageFragment> entry : pagerAdapter.fragments.entrySet())
    {
      try
      {
        entry.getValue().hideData();
      }
      catch (Exception e)
      {
        ErrorReporter.report(e);
      }
    }
    Map<Integer, CarouselPageFragment> pageFragments = pagerAdapter.fragments;
    // Only a page that the adapter has created and not yet destroyed is shown. With 4 pages,
    // position 3 passes the check 3 + 1 == 4, so only the last page gets the tap action built from
    // the fragment and nav doc.
    if ((pageFragments != null) && (pageFragments.get(Integer.valueOf(position)) != null))
    {
      pagerAdapter.fragments.get(Integer.valueOf(position)).showData();
      if (position + 1 == pagerAdapter.owner.adapter.getCount()) {
        pagerAdapter.fragments.get(Integer.valueOf(position)).addOnTapAction(pagerAdapter.owner.getFragment(), pagerAdapter.owner.navDoc);
      }
    }
  }
  
  public final class PagerHolder
    extends NavView.ViewHolder
  {
    protected final CirclePageIndicator indicator;
    protected final ViewPager pager;
    protected final View progressView;
    
    public PagerHolder(View view)
    {
      super(view);
      this.pager = ((ViewPager)view.findViewById(R.id.pager));
      view.findViewById(R.id.toolbar);
      view.findViewById(R.id.button_container);
      this.indicator = ((CirclePageIndicator)view.findViewById(R.id.circles_indicator));
      this.progressView = view.findViewById(R.id.loading_progressBar);
    }
  }
  
  public final class CarouselPagerAdapter
    extends androidx.fragment.app.FragmentStatePagerAdapter
  {
    /**
     * Live page fragments keyed by position: getItem adds entries, destroyItem removes them and
     * selectPage reads them.
     */
    Map<Integer, CarouselPageFragment> fragments = new HashMap<>();
    public List<Map<String, Object>> pages = new ArrayList<>();
    CarouselFragmentView owner;
    
    public CarouselPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
      this.owner = CarouselFragmentView.this;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      // The map entry is dropped before the base class tears the fragment down, so selectPage no
      // longer reaches a destroyed page.
      this.fragments.remove(Integer.valueOf(position));
      super.destroyItem(container, position, object);
    }
    
    @Override
    public final int getCount()
    {
      return this.pages.size();
    }
    
    @Override
    public final Fragment getItem(int position)
    {
      Bundle args = new Bundle();
      // The page's map supplies the values for each template. Each result is stored in the
      // arguments bundle under the same key as its template, and an out-of-range position fails at
      // this get.
      Map<String, Object> page = this.pages.get(position);
      RenderValues renderValues = new RenderValues(page);
      args.putString("title", MustacheHelper.render(this.owner.navDoc.getMustacheTemplate("title"), renderValues));
      args.putString("caption_top", MustacheHelper.render(this.owner.navDoc.getMustacheTemplate("caption_top"), renderValues));
      args.putString("caption_golden", MustacheHelper.render(this.owner.navDoc.getMustacheTemplate("caption_golden"), renderValues));
      args.putString("caption_bottom", MustacheHelper.render(this.owner.navDoc.getMustacheTemplate("caption_bottom"), renderValues));
      args.putString("img", MustacheHelper.render(this.owner.navDoc.getMustacheTemplate("img"), renderValues));
      CarouselPageFragment pageFragment = new CarouselPageFragment();
      pageFragment.setArguments(args);
      pageFragment.setDirectives(ThemeHelper.getInstance().getTheme().getNav(this.owner.navDoc));
      // This entry replaces any earlier fragment recorded for the same position.
      this.fragments.put(Integer.valueOf(position), pageFragment);
      return pageFragment;
    }
  }
}
