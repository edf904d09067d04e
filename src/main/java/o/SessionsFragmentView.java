/*
 * Drives a sessions screen made of a ViewPager of session pages, a title indicator and a no-data
 * placeholder with a title, description and button. The constructor looks up the views and themes
 * them. The adapter field is assigned from outside, and it must be set before setupPager,
 * applyFilters, searchFor or updateDescription, since all of them use it. Filters and search text
 * are passed straight to the adapter. Selecting a page sets the indicator's content description to
 * that page's title.
 */
package o;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.views.agenda.TitlePageIndicator;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

public final class SessionsFragmentView
  extends FilterableNavFragmentView<SessionsNavDoc, SessionsNavFragment>
  implements ViewPager.OnPageChangeListener
{
  private static String TAG = "SessionsFragmentView";
  public SessionsViewPagerAdapter adapter;
  /**
   * This is the same object as navDoc, kept under its sessions type for the placeholder lookups.
   */
  private SessionsNavDoc doc;
  public SessionsFragmentView.SessionViews views;
  
  public SessionsFragmentView(SessionsNavFragment fragment, SessionsNavDoc navDoc, View view)
  {
    super(fragment, navDoc, view);
    this.doc = navDoc;
    this.views = new SessionsFragmentView.SessionViews(view);
    applyTheme();
  }
  
  @Override
  protected final void applyTheme()
  {
    super.applyTheme();
    JsonNode navTheme = ThemeHelper.getInstance().getTheme().getNav(this.navDoc);
    applyBaseTheme();
    Themer.applyTheme("tool_bar", this.views.indicator, navTheme, null);
    // A footer color of 0 is fully transparent and the None style draws no underline, so only the
    // title color marks the selected page.
    this.views.indicator.setFooterColor(0);
    this.views.indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
    // The color is read from navigation_bar, then title, then font_color in the nav theme. A
    // missing path yields an empty string from asText, and -1 (opaque white as an ARGB int) is
    // handed to parseColor alongside it.
    int i = ThemeHelper.getInstance().parseColor(navTheme.path("navigation_bar").path("title").path("font_color").asText(), -1);
    this.views.indicator.setSelectedColor(i);
  }
  
  @Override
  public final NavView.ViewHolder getViewHolder()
  {
    return this.views;
  }
  
  public final void bindPlaceholder(NoDataPlaceholder placeholder)
  {
    // The placeholder's nav events are triggered with empty render values, so no page data is
    // available to them.
    RenderValues renderValues = new RenderValues();
    triggerNavEvents(placeholder.getNavEventSpecs(), renderValues);
  }
  
  @Override
  public final void onPageSelected(int position)
  {
    updateDescription(position);
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void applyFilters(FiltersDocument filters)
  {
    AppLogger.debug(TAG, "Filtering : " + filters);
    this.adapter.filter(filters);
  }
  
  public final void searchFor(String query)
  {
    AppLogger.debug(TAG, "Searching for: " + query);
    this.adapter.search(query);
  }
  
  public final void setupPager()
  {
    // The pager gets its adapter before the indicator is bound to it.
    this.views.pager.setAdapter(this.adapter);
    this.views.pager.setSaveEnabled(false);
    this.views.indicator.setViewPager(this.views.pager);
    this.views.indicator.setTitlePadding(5.0F);
    this.views.indicator.setTextColor(Color.BLACK);
    if (this.views.indicator != null) {
      // Because this view listens through the indicator, every page selection reaches
      // onPageSelected and refreshes the description.
      this.views.indicator.setOnPageChangeListener(this);
    }
  }
  
  public final void attachPager()
  {
    bindViewPager(this.views.pager);
  }
  
  public final void showNoDataPlaceholder()
  {
    // Translated defaults are looked up first. Each placeholder field replaces its default only
    // when the placeholder exists and that field is non-null; for example, a placeholder with a
    // title but no description shows its own title with the default subtitle.
    String defaultTitle = getTranslator().translate("list_nav.nocontents.title", new Object[0]);
    String defaultDescription = getTranslator().translate("list_nav.nocontents.subtitle", new Object[0]);
    String defaultButtonCaption = getTranslator().translate("list_nav.nocontents.button", new Object[0]);
    NoDataPlaceholder placeholder = this.doc.getNothingFoundPlaceholder();
    String title = ((placeholder != null) && (placeholder.getTitle() != null)) ? placeholder.getTitle() : defaultTitle;
    this.views.titleView.setText(title);
    String description = ((placeholder != null) && (placeholder.getDescription() != null)) ? placeholder.getDescription() : defaultDescription;
    this.views.descriptionView.setText(description);
    String buttonCaption = ((placeholder != null) && (placeholder.getButtonCaption() != null)) ? placeholder.getButtonCaption() : defaultButtonCaption;
    this.views.button.setText(buttonCaption);
    // The listener is attached only when there are nav events to trigger; otherwise the button
    // keeps whatever listener it already had.
    if ((placeholder != null) && (!placeholder.getNavEventSpecs().isEmpty())) {
      this.views.button.setOnClickListener(new PlaceholderButtonListener(this, placeholder));
    }
    this.views.titleView.setVisibility(View.VISIBLE);
    this.views.descriptionView.setVisibility(View.VISIBLE);
    // The placeholder is fetched again, and the same non-empty nav-events rule decides whether the
    // button is visible.
    NoDataPlaceholder currentPlaceholder = this.doc.getNothingFoundPlaceholder();
    if ((currentPlaceholder != null) && (!currentPlaceholder.getNavEventSpecs().isEmpty()))
    {
      this.views.button.setVisibility(View.VISIBLE);
      return;
    }
    // INVISIBLE hides the button but keeps its layout space.
    this.views.button.setVisibility(View.INVISIBLE);
  }
  
  public final void updateDescription(int position)
  {
    // Positions past the end of the page list are ignored; with 3 pages, position 3 leaves the
    // description unchanged.
    if (this.adapter.getSessionPages().size() > position)
    {
      String title = this.adapter.getSessionPages().get(position).title;
      this.views.indicator.setContentDescription(title);
    }
  }
  
  @Override
  public final void update()
  {
    super.update();
  }
  
  /**
   * Holds the pager, indicator and placeholder views, looked up once from the inflated layout.
   */
  public final class SessionViews
    extends NavView.ViewHolder
  {
    public final ViewPager pager;
    public final TitlePageIndicator indicator;
    public final TextView titleView;
    public final TextView descriptionView;
    public final Button button;
    
    public SessionViews(View view)
    {
      super(view);
      this.pager = ((ViewPager)view.findViewById(R.id.sessions_pager));
      this.indicator = ((TitlePageIndicator)view.findViewById(R.id.indicator));
      this.titleView = ((TextView)view.findViewById(R.id.no_data_title));
      this.descriptionView = ((TextView)view.findViewById(R.id.no_data_description));
      this.button = ((Button)view.findViewById(R.id.no_data_button));
    }
  }
}
