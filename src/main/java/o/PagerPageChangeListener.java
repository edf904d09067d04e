/*
 * ViewPager page-change listener type with no added methods; implementers supply the ViewPager
 * callbacks.
 */
package o;

import androidx.viewpager.widget.ViewPager;

public interface PagerPageChangeListener extends ViewPager.OnPageChangeListener
{
}
