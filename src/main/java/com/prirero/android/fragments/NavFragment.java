package com.prirero.android.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.appreload.AppReloadFilter;
import com.prirero.android.appreload.BaseAppReloadReceiver;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ReloadTriggers;
import com.prirero.android.utils.analytics.events.NavEvent;

import java.util.Map;

import common.AppEvents;
import o.Injection;
import o.TriggeredReloadHandler;

/**
 * Base of the screens opened from a nav doc (argument "nav_doc"): keeps the doc and its view,
 * listens for the reloads its triggers name while the view exists, and tracks the screen.
 */
public abstract class NavFragment<ND extends NavDoc, V> extends CoreFragment {

    public enum DecorationType { PlainDecoration, GroupedDecoration, IndexedDecoration }

    public static final String NAV_DOC_KEY = "nav_doc";

    protected ND navDoc;
    protected V navView;
    protected NavEvent analyticsNavEvent;
    protected boolean isSpotmanFragment;
    protected boolean isActivationScanFragment;

    private BaseAppReloadReceiver registeredReceiver;
    private long dsLoadStart;

    public NavFragment() {
        super();
    }

    public NavFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (navDoc == null) {
            readArgumentsNavDoc();
        }
        setHasOptionsMenu(providesOptionsMenu());
        initAnalyticsTracking();
    }

    @SuppressWarnings("unchecked")
    private void readArgumentsNavDoc() {
        Bundle args = getArguments();
        if (args != null) {
            navDoc = (ND) args.getSerializable(NAV_DOC_KEY);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNavMenu();
        registerForChanges();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The action bar's menu pass clears the toolbar's menu, so its items are added again here.
        setNavMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // App-script events run on the screen the user is on.
        AppEvents.screenShown(requireActivity());
    }

    @Override
    public void onDestroyView() {
        unregisterFromChanges();
        super.onDestroyView();
    }

    private void registerForChanges() {
        ReloadTriggers triggers = getReloadTriggers();
        BaseAppReloadReceiver receiver = getAppReloadReceiver();
        if (triggers == null || receiver == null) {
            return;
        }
        registeredReceiver = receiver;
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new AppReloadFilter(triggers));
    }

    public void unregisterFromChanges() {
        if (registeredReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(registeredReceiver);
            registeredReceiver = null;
        }
    }

    public ND getNavDoc() {
        return navDoc;
    }

    public void setNavDoc(ND navDoc) {
        this.navDoc = navDoc;
    }

    public V getNavView() {
        return navView;
    }

    /** Stores the doc in the arguments, so a recreated fragment gets it back. */
    public void setArgumentsNavDoc(ND navDoc) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putSerializable(NAV_DOC_KEY, navDoc);
        setArguments(args);
    }

    /** Runs onReloadTriggered for every reload this screen's triggers let through. */
    public BaseAppReloadReceiver getAppReloadReceiver() {
        return new TriggeredReloadHandler() {
            @Override
            protected void onReloadTriggered() {
                NavFragment.this.onReloadTriggered();
            }
        };
    }

    /** The nav doc's own id and its data source's "reload_on". */
    public ReloadTriggers getReloadTriggers() {
        ReloadTriggers triggers = new ReloadTriggers();
        if (navDoc != null) {
            triggers.addDocId(navDoc.getId());
            if (navDoc.getDataSource() != null) {
                triggers.addAll(navDoc.getDataSource().getReloadTriggers());
            }
        }
        return triggers;
    }

    protected abstract void onReloadTriggered();

    protected boolean providesOptionsMenu() {
        return false;
    }

    protected void setNavMenu() {
    }

    protected void initAnalyticsTracking() {
        analyticsNavEvent = new NavEvent(this);
        if (navDoc != null) {
            analyticsNavEvent.setDataSource(navDoc.getDataSource());
        }
    }

    protected void trackDsLoadStart() {
        dsLoadStart = SystemClock.elapsedRealtime();
    }

    protected void trackDsLoadFinished() {
        if (analyticsNavEvent != null && dsLoadStart > 0) {
            analyticsNavEvent.timestamp = SystemClock.elapsedRealtime() - dsLoadStart;
        }
    }

    /** Lets a screen add its own values to the params of a nav action it runs. */
    public void addParamsToNavigationAction(String actionKey, Map<String, Object> params) {
    }

    public boolean isSpotmanFragment() {
        return isSpotmanFragment;
    }

    @Override
    protected JsonNode getNavThemeDirectives() {
        return navDoc != null ? ThemeHelper.getInstance().getTheme().getNav(navDoc) : super.getNavThemeDirectives();
    }

    public ContrastModeHelper getContrastModeHelper() {
        return Injection.INSTANCE.getContrastModeHelper();
    }
}
