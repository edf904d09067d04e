/*
 * Binds the fragment_votecomment_actionbar layout, a LinearLayout root holding two buttons found
 * under the IDs qa and voting. The inflate methods create the layout and optionally attach it to a
 * parent. bind resolves both buttons and throws a NullPointerException naming the first absent ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotecommentActionbarBinding {
    public final Button qa;
    /**
     * Unlike the other bindings shown here, the root is a LinearLayout, so the cast in bind throws
     * ClassCastException for any other root class.
     */
    private final LinearLayout rootView;
    public final Button voting;

    public final View getRoot() {
        return getRootView();
    }

    /**
     * Both parameters after the root are Buttons, so the order must stay qa then voting; a swap
     * compiles but binds each field to the other's view.
     */
    private FragmentVotecommentActionbarBinding(LinearLayout linearLayout, Button button, Button button2) {
        this.rootView = linearLayout;
        this.qa = button;
        this.voting = button2;
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }

    public static FragmentVotecommentActionbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentVotecommentActionbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the root itself is returned for bind; with z true, viewGroup
        // must be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.fragment_votecomment_actionbar, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentVotecommentActionbarBinding bind(View view) {
        int i;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.qa);
        if (button != null) {
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.voting);
            if (button2 != null) {
                return new FragmentVotecommentActionbarBinding((LinearLayout) view, button, button2);
            }
            i = R.id.voting;
        } else {
            i = R.id.qa;
        }
        // If both buttons are missing, qa is reported, since it is checked first.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
