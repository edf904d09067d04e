/*
 * Resolves the root and fifteen child views of the fragment_virtual_session layout into final
 * typed fields in one pass. The inflate methods create the layout, optionally attach it to a
 * parent, and pass the root to bind. bind looks up each child in a fixed order and stops at the
 * first absent one with a NullPointerException that carries its resource name. Otherwise it hands
 * all the views to the private constructor. Several children are project view classes (ClapsView,
 * CountdownView, HighlightedQuestionCard, LivePlayerView), and each lookup casts to exactly that
 * class, so a layout using a different class throws ClassCastException.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.CheckBox;
import o.ClapsView;
import app.CountdownView;
import ui.HighlightedQuestionCard;
import ui.LivePlayerView;
import androidx.constraintlayout.widget.Barrier;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable once built: bind constructs it only after every lookup returned non-null, so no public
 * field is ever null.
 */
public final class FragmentVirtualSessionBinding {
    /**
     * Typed as ConstraintLayout, like interactiveContainer and the root. bind casts both children
     * to that type and throws ClassCastException if the layout uses another class.
     */
    public final ConstraintLayout bottomBar;
    public final Button buttonSendQuestion;
    public final CheckBox checkBoxAnonymous;
    public final ClapsView clappingView;
    public final CountdownView countdownTimerView;
    public final HighlightedQuestionCard highlightedQuestionCard;
    /**
     * A nested ConstraintLayout separate from rootView; its constraints position only its own
     * direct children.
     */
    public final ConstraintLayout interactiveContainer;
    public final LivePlayerView livePlayerView;
    /**
     * Kept private and exposed through getRootView and getRoot, which return the same object.
     */
    private final ConstraintLayout rootView;
    /**
     * Found independently of viewPager; nothing in this class links the tab layout to the pager.
     */
    public final TabLayout tabLayout;
    /**
     * Same type as buttonSendQuestion; the two are told apart only by their IDs,
     * button_send_question and tap_to_unmute.
     */
    public final Button tapToUnmute;
    public final EditText textInput;
    public final Toolbar toolbar;
    /**
     * A ConstraintLayout Barrier whose position follows the edges of the views it references; it
     * is a required child like the others, so a layout without top_of_view fails bind.
     */
    public final Barrier topOfView;
    public final ViewPager viewPager;
    public final TextView whoIsWatchingTv;

    /**
     * Returns the same object as getRootView, typed as View.
     */
    public final View getRoot() {
        return getRootView();
    }

    /**
     * Three ConstraintLayout parameters and two Button parameters share a type, so swapping them at
     * the call in bind would still compile. Their order must match the assignments below.
     */
    private FragmentVirtualSessionBinding(ConstraintLayout bindingRootView, ConstraintLayout bindingRootView2, Button button, CheckBox checkBoxAnonymous, ClapsView clappingView, CountdownView countdownTimerView, HighlightedQuestionCard highlightedQuestionCard, ConstraintLayout bindingRootView3, LivePlayerView livePlayerView, TabLayout tabLayoutView, Button button2, EditText editText, Toolbar toolbar, Barrier participantImageAndNameBarrier, ViewPager viewPager, TextView textView) {
        this.rootView = bindingRootView;
        this.bottomBar = bindingRootView2;
        this.buttonSendQuestion = button;
        this.checkBoxAnonymous = checkBoxAnonymous;
        this.clappingView = clappingView;
        this.countdownTimerView = countdownTimerView;
        this.highlightedQuestionCard = highlightedQuestionCard;
        this.interactiveContainer = bindingRootView3;
        this.livePlayerView = livePlayerView;
        this.tabLayout = tabLayoutView;
        this.tapToUnmute = button2;
        this.textInput = editText;
        this.toolbar = toolbar;
        this.topOfView = participantImageAndNameBarrier;
        this.viewPager = viewPager;
        this.whoIsWatchingTv = textView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes get no LayoutParams and the result is
     * attached to nothing.
     */
    public static FragmentVirtualSessionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVirtualSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the inflated root, not the parent, is returned for bind,
        // while a non-null viewGroup still supplies LayoutParams.
        View inflate = layoutInflater.inflate(R.layout.fragment_virtual_session, viewGroup, false);
        // viewGroup must be non-null when z is true, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        // The attach happens before binding, so a missing child throws after the root has already
        // been added to viewGroup.
        return bind(inflate);
    }

    public static FragmentVirtualSessionBinding bind(View view) {
        // Receives the ID of the first absent view; exactly one else branch below assigns it
        // before the shared throw.
        int i;
        // Checked first, so when several views are missing the error names bottom_bar.
        ConstraintLayout bindingRootView = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottom_bar);
        if (bindingRootView != null) {
            Button button = (Button) ViewBindings.findChildViewById(view, R.id.button_send_question);
            if (button != null) {
                CheckBox checkBoxAnonymous = (CheckBox) ViewBindings.findChildViewById(view, R.id.check_box_anonymous);
                if (checkBoxAnonymous != null) {
                    ClapsView clappingView = (ClapsView) ViewBindings.findChildViewById(view, R.id.clapping_view);
                    if (clappingView != null) {
                        CountdownView countdownTimerView = (CountdownView) ViewBindings.findChildViewById(view, R.id.countdown_timer_view);
                        if (countdownTimerView != null) {
                            HighlightedQuestionCard highlightedQuestionCard = (HighlightedQuestionCard) ViewBindings.findChildViewById(view, R.id.highlighted_question_card);
                            if (highlightedQuestionCard != null) {
                                // This local bindingRootView2 becomes interactiveContainer. It is
                                // passed in the constructor's bindingRootView3 slot, and the local
                                // bindingRootView goes into bindingRootView2, because the root
                                // view itself takes the first slot.
                                ConstraintLayout bindingRootView2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.interactive_container);
                                if (bindingRootView2 != null) {
                                    LivePlayerView livePlayerView = (LivePlayerView) ViewBindings.findChildViewById(view, R.id.live_player_view);
                                    if (livePlayerView != null) {
                                        TabLayout tabLayoutView = (TabLayout) ViewBindings.findChildViewById(view, R.id.tab_layout);
                                        if (tabLayoutView != null) {
                                            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.tap_to_unmute);
                                            if (button2 != null) {
                                                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.text_input);
                                                if (editText != null) {
                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        Barrier participantImageAndNameBarrier = (Barrier) ViewBindings.findChildViewById(view, R.id.top_of_view);
                                                        if (participantImageAndNameBarrier != null) {
                                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, R.id.view_pager);
                                                            if (viewPager != null) {
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.who_is_watching_tv);
                                                                if (textView != null) {
                                                                    // The root is cast only here, after all fifteen
                                                                    // child lookups have passed, so a
                                                                    // non-ConstraintLayout root surfaces only when every
                                                                    // child exists.
                                                                    return new FragmentVirtualSessionBinding((ConstraintLayout) view, bindingRootView, button, checkBoxAnonymous, clappingView, countdownTimerView, highlightedQuestionCard, bindingRootView2, livePlayerView, tabLayoutView, button2, editText, toolbar, participantImageAndNameBarrier, viewPager, textView);
                                                                }
                                                                // Reached when every view up to view_pager was found
                                                                // but who_is_watching_tv was not.
                                                                i = R.id.who_is_watching_tv;
                                                            } else {
                                                                i = R.id.view_pager;
                                                            }
                                                        } else {
                                                            i = R.id.top_of_view;
                                                        }
                                                    } else {
                                                        i = R.id.toolbar;
                                                    }
                                                } else {
                                                    i = R.id.text_input;
                                                }
                                            } else {
                                                i = R.id.tap_to_unmute;
                                            }
                                        } else {
                                            i = R.id.tab_layout;
                                        }
                                    } else {
                                        i = R.id.live_player_view;
                                    }
                                } else {
                                    i = R.id.interactive_container;
                                }
                            } else {
                                i = R.id.highlighted_question_card;
                            }
                        } else {
                            i = R.id.countdown_timer_view;
                        }
                    } else {
                        i = R.id.clapping_view;
                    }
                } else {
                    i = R.id.check_box_anonymous;
                }
            } else {
                i = R.id.button_send_question;
            }
        } else {
            i = R.id.bottom_bar;
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message, so the report reads as an entry name such as who_is_watching_tv rather than a
        // number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
