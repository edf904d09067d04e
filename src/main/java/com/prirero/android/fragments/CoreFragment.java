/*
 * Builds each screen's view, optionally placing the content layout under a themed toolbar that
 * becomes the activity's support action bar, and logs a screen-view analytics event after the
 * activity is created. onCreate reads the toolbar and back-icon flags from saved state or
 * arguments, onCreateView then inflates with those flags, and onSaveInstanceState writes them back
 * under the same keys so a recreated fragment keeps them. The toolbar field is set during
 * inflation and cleared in onDestroyView, so the menu helpers do nothing when no toolbar view
 * exists. Subclasses also get helpers to run navigation events, set the title and inflate themed
 * layouts.
 */
package com.prirero.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import java.util.List;
import java.util.Map;

import o.AnalyticsHolder;
import com.prirero.android.PrireRoActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import common.ErrorReporter;
import o.FunctionUri;
import o.Injection;
import o.Logger;
import androidx.appcompat.app.ActionBar;
import app.MustacheHelper;
import o.Translator;

/**
 * Subclasses either pass a layout id to the constructor or override onCreateView and call
 * inflateFragmentView themselves.
 */
abstract public class CoreFragment extends Fragment {

    protected static final String TAG = CoreFragment.class.getSimpleName();

    public String title;
    /**
     * Defaults to true and is overwritten in onCreate from the "with_toolbar" key of saved state
     * or arguments.
     */
    public boolean hasToolbar = true;
    /**
     * Passed to setDisplayHomeAsUpEnabled when the toolbar is built; read from the "show_nav_back"
     * key.
     */
    public boolean hasNavIcon = true;

    /**
     * When a subclass sets this to true, every lifecycle callback below writes a debug line naming
     * itself and this fragment.
     */
    protected boolean logLifecycle = false;

    /**
     * Stays 0 with the no-argument constructor, in which case the default onCreateView returns no
     * view.
     */
    private int contentLayoutId;

    /**
     * Non-null only from toolbar inflation until onDestroyView; inflateMenu and clearMenu depend
     * on it.
     */
    public Toolbar toolbar;

    /**
     * Updated only by onPictureInPictureModeChanged and read through getIsInPictureInPicture.
     */
    private boolean isInPictureInPicture = false;

    public CoreFragment() {
        super();
    }

    public CoreFragment(int layoutId) {
        super();
        this.contentLayoutId = layoutId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        logLifecycle("lifecycle onActivityCreated : ");

        // The event is skipped when there is no context or when a subclass returns a null bundle.
        sendFirebaseAnalytics();
    }

    private void sendFirebaseAnalytics() {
        Context context = getContext();
        Bundle bundle = createFirebaseAnalyticsBundle();
        if (context != null && bundle != null) {
            AnalyticsHolder.get(context).analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Nullable
    protected Bundle createFirebaseAnalyticsBundle () {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        return bundle;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        logLifecycle("lifecycle onCreateOptionsMenu : ");
    }

    /**
     * Returns null when layoutId is 0. Without a toolbar the layout is inflated against container
     * but not attached. With a toolbar the result is a new root holding toolbar and content, and
     * the activity must be an attached PrireRoActivity.
     */
    protected View inflateFragmentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        if (layoutId == 0)
            return null;

        if (!hasToolbar)
            return inflater.inflate(layoutId, container, false);
        else {
            // The root is built in code with a fixed id, filling the parent, and marked as a
            // transition group so it animates as one unit.
            ConstraintLayout rootView = new ConstraintLayout(requireContext());
            rootView.setId(R.id.fragment_toolbar_layout_id);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setTransitionGroup(true);

            // Inflated without a parent, so the constraint params set next are the only layout
            // params it gets: full width, content height, pinned to the parent's top.
            toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, null);
            toolbar.setId(R.id.fragment_toolbar_id);
            ConstraintLayout.LayoutParams rlp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            rlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            toolbar.setLayoutParams(rlp);
            // Colors are applied before the toolbar is added to the root and handed to the
            // activity.
            setupToolbarColor(toolbar);
            rootView.addView(toolbar);

            // topToBottom below reads the toolbar id, so the id has to be assigned before this point.
            View container1 = inflater.inflate(layoutId, null);
            // A height of 0 with top tied to the toolbar's bottom and bottom tied to the parent's
            // bottom makes the content fill exactly the space below the toolbar.
            ConstraintLayout.LayoutParams rlp2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            rlp2.topToBottom = toolbar.getId();
            rlp2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            container1.setLayoutParams(rlp2);
            // setTransitionGroup exists only on ViewGroup, so a plain View content root is left as
            // is.
            if (container1 instanceof ViewGroup) {
                ((ViewGroup) container1).setTransitionGroup(true);
            }
            rootView.addView(container1);

            ((PrireRoActivity) requireActivity()).setSupportActionBar(toolbar);
            ((PrireRoActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(hasNavIcon);

            // Themed after setSupportActionBar, and setTitle then clears the title to an empty
            // string through the action bar that is now this toolbar.
            Themer.themeToolbar(toolbar);
            setTitle();
            return rootView;
        }
    }

    /**
     * In contrast mode (any appearance other than Default) colors come from the contrast helper
     * with white background and black title fallbacks; otherwise they come from the theme's
     * navigation_bar node, with white as the fallback for both.
     */
    protected void setupToolbarColor(Toolbar toolBar) {
        ThemeHelper theme = ThemeHelper.getInstance();
        ContrastModeHelper contrast = Injection.INSTANCE.getContrastModeHelper();
        boolean isContrastModeActive = (contrast.appearance != ContrastModeHelper.Appearance.Default);

        JsonNode settings = theme.getTheme().getDefault()
                .path("navigation_bar");
        Themer.applyTheme(settings);

        toolBar.setBackgroundColor(
                isContrastModeActive ? contrast.getColor(ContrastModeColor.Background3, Color.WHITE) :
                        theme.parseColor(settings.path("background_color").asText(), Color.WHITE)
        );

        toolBar.setTitleTextColor(
                isContrastModeActive ? contrast.getColor(ContrastModeColor.Primary, Color.BLACK) :
                        theme.parseColor(settings.path("title").path("font_color").asText(), Color.WHITE)
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        logLifecycle("lifecycle onAttach : ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logLifecycle("lifecycle onCreate : ");

        // Saved state wins over arguments; with neither, the field defaults of true stay, and a
        // missing key also yields true.
        if (savedInstanceState != null) {
            hasToolbar = savedInstanceState.getBoolean("with_toolbar", true);
            hasNavIcon = savedInstanceState.getBoolean("show_nav_back", true);
        } else {
            if (getArguments() != null) {
                hasToolbar = getArguments().getBoolean("with_toolbar", true);
                hasNavIcon = getArguments().getBoolean("show_nav_back", true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("lifecycle onCreateView : " + this);

        // Returns null when the layout id is 0, as inflateFragmentView does.
        return inflateFragmentView(inflater, container, contentLayoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logLifecycle("lifecycle onViewCreated : " + this);
    }

    @Override
    public void onStart() {
        super.onStart();

        logLifecycle("lifecycle onStart : ");
    }

    @Override
    public void onResume() {
        super.onResume();

        logLifecycle("lifecycle onResume : ");
    }

    @Override
    public void onPause() {
        super.onPause();

        logLifecycle("lifecycle onPause : ");
    }

    @Override
    public void onStop() {
        super.onStop();

        logLifecycle("lifecycle onStop : ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logLifecycle("lifecycle onDestroyView : ");

        // Only when a toolbar was built: its menu and click listener are cleared before the
        // reference is dropped, since the view is being destroyed.
        if (toolbar != null) {
            clearMenu();
            toolbar.setOnClickListener(null);
            toolbar = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate.
        outState.putBoolean("with_toolbar", hasToolbar);
        outState.putBoolean("show_nav_back", hasNavIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logLifecycle("lifecycle onDestroy : ");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        logLifecycle("lifecycle onDetach : ");
    }

    private void logLifecycle(String origin) {
        // The message is the origin text followed by this fragment's toString.
        if (logLifecycle)
            Logger.d("%s%s", origin, this);
    }

    public Translator getTrHelper() {
        return Injection.translator();
    }

    public ThemeHelper getThemeHelper() {
        return ThemeHelper.getInstance();
    }

    public ContrastModeHelper getContrastModeHelper() {
        return Injection.INSTANCE.getContrastModeHelper();
    }

    public void executeEvents(List<NavEvent> events, RenderValues renderValues) {
        // A null event type means no type filtering, so every event in the list runs.
        executeEvents(events, null, renderValues);
    }

    /**
     * Null lists return at once and null entries are skipped. Each target is rendered with
     * renderValues; a result that parses as a URI with a scheme builds the function from that
     * text, otherwise from the "action" map in renderValues. Failures are reported per event and
     * the loop goes on, so one bad event does not stop the rest.
     */
    public void executeEvents(List<NavEvent> events, NavEvent.NavEventType onlySpecificEventType, RenderValues renderValues) {
        if (events == null)
            return;
        for (NavEvent navEvent : events) {
            if (navEvent == null)
                continue;
            if (onlySpecificEventType == null || navEvent.getType() == onlySpecificEventType) {
                try {
                    String target = MustacheHelper.render(navEvent.getTarget(), renderValues);
                    if (Uri.parse(target).getScheme() != null) // url type
                        FunctionUri.parse(target).createFunction().execute(this);
                    else // action type
                        FunctionUri.fromMap((Map<Object, Object>) renderValues.get("action")).createFunction().execute(this);
                } catch (Exception e) {
                    ErrorReporter.report(TAG, "Unable to execute event!", e);
                }
            }
        }
    }

    public void setTitle() {
        // Sets an empty title.
        setTitle("");
    }

    public void setTitle(String title) {
        // requireActivity throws when not attached, and the cast needs a PrireRoActivity; the
        // title is left unchanged when there is no toolbar or no action bar.
        ActionBar ab = ((PrireRoActivity)requireActivity()).getSupportActionBar();
        if (hasToolbar && ab != null) {
            ab.setTitle(title);
        }
    }

    protected View inflateThemedView(ViewGroup container, LayoutInflater inflater, int layoutId, int customTheme, boolean attachToParent) {
        // Wrapping the activity context applies customTheme to this inflation only, leaving the
        // activity's own theme unchanged.
        Context ct = new ContextThemeWrapper(getActivity(), customTheme);
        final View contentView = inflater.cloneInContext(ct).inflate(layoutId, container, attachToParent);
        return contentView;
    }

    /**
     * Is the fragment still active at the UI level?
     */
    public boolean isActive() {
        // False once the fragment is removed or detached.
        return isAdded() && !isDetached();
    }

    protected JsonNode getNavThemeDirectives() {
        // Returns the whole default theme node; setupToolbarColor reads its navigation_bar child.
        return ThemeHelper.getInstance().getTheme().getDefault();
    }

    protected void clearCustomActionBar() {
        // The custom view is hidden, not removed; nothing happens without an activity, action bar
        // or custom view.
        PrireRoActivity activity = (PrireRoActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && actionBar.getCustomView() != null) {
                actionBar.getCustomView().setVisibility(View.GONE);
            }
        }
    }

    public FragmentManager getActivityFragmentManager() {
        // Null when the fragment is not attached to an activity.
        return getActivity() == null ? null : getActivity().getSupportFragmentManager();
    }

    protected Menu inflateMenu(int menuId) {
        // Returns null without a toolbar; Toolbar.inflateMenu adds to whatever items the menu
        // already holds.
        if (toolbar == null)
            return null;
        toolbar.inflateMenu(menuId);
        return toolbar.getMenu();
    }

    public void clearMenu() {
        if (toolbar != null)
            toolbar.getMenu().clear();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Stored so callers can query the mode through getIsInPictureInPicture.
        this.isInPictureInPicture = isInPictureInPictureMode;
    }

    public boolean getIsInPictureInPicture() {
        return this.isInPictureInPicture;
    }
}
