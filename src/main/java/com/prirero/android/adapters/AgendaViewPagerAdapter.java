/*
 * Feeds a pager with one AgendaDayFragment per agenda day, taking both the page count and each
 * page's calendar index from the shared AgendaProvider; onNavReady asks the pager to rebuild its
 * pages once the provider reports at least one day.
 */
package com.prirero.android.adapters;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.agenda.AgendaDayFragment;
import com.prirero.android.fragments.agenda.AgendaProvider;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class AgendaViewPagerAdapter extends FragmentStatePagerAdapter {

    private final AgendaProvider agendaProvider;

    public AgendaViewPagerAdapter(FragmentManager fm, AgendaProvider provider) {
        super(fm, 1);
        agendaProvider = provider;
    }

    @Override
    public AgendaDayFragment getItem(int position) {
        // Expects the provider's calendar index list to hold an entry for every position below
        // getNumberOfDays.
        return AgendaDayFragment.newInstance(agendaProvider.getCalendarIndices().get(position));
    }

    @Override
    public int getCount() {
        return agendaProvider.getNumberOfDays();
    }

    public void onNavReady() {
        if (agendaProvider != null && agendaProvider.getNumberOfDays() > 0) {
            notifyDataSetChanged();
        }
    }
}
