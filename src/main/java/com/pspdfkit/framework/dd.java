/*
 * Dialog fragment hosting the stamp picker view, registered under a fixed tag so the static
 * helpers can find, reattach or show one instance. Page index, touch point, custom stamp, stamp
 * list and switch states are kept in fields and saved to the bundle. On recreation, onCreateDialog
 * restores them before setupDialog builds the ed view and pushes them into it. While the view
 * exists, setters forward to it and saving reads state back from it. onStart sizes the window from
 * themed dimensions and the screen size.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

public class dd extends AppCompatDialogFragment {

    /**
     * All three static helpers look the dialog up through this tag.
     */
    private static final String FRAGMENT_TAG = "com.pspdfkit.ui.dialog.stamps.StampPickerDialog.FRAGMENT_TAG";

    private static final String STATE_PAGE_INDEX = "STATE_PAGE_INDEX";

    private static final String STATE_TOUCH_POINT = "STATE_TOUCH_POINT";
    private static final String STATE_CUSTOM_STAMP = "STATE_CUSTOM_STAMP";
    private static final String STATE_STAMP_CREATOR_OPEN = "STATE_STAMP_CREATOR_OPEN";
    private static final String STATE_DATE_SWITCH = "STATE_DATE_SWITCH";
    private static final String STATE_TIME_SWITCH = "STATE_TIME_SWITCH";
    private static final String STATE_STAMPS_LIST = "STATE_STAMPS_LIST";
    /**
     * Listener attached to the stamp picker.
     */
    public interface b {}

    /**
     * Assigned by the static helpers; this class only stores it.
     */
    @Nullable b b;

    /** Do we display custom stamp creator. */
    private boolean a = false;

    /**
     * -1 means no page was set; it is also the default when the bundle lacks the key.
     */
    private int e = -1;
    private PointF f;

    private ed i;
    private StampPickerItem d;
    // Flag to keep switches state
    private Boolean g, h;
    /**
     * Kept so setupDialog can hand the list to a view created later.
     */
    private List<StampPickerItem> c;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getBoolean returns false for a missing key, so g and h are non-null after any
        // restore and setupDialog then applies them.
        if (savedInstanceState != null) {
            e = savedInstanceState.getInt(STATE_PAGE_INDEX, -1);
            f = savedInstanceState.getParcelable(STATE_TOUCH_POINT);
            d = savedInstanceState.getParcelable(STATE_CUSTOM_STAMP);
            g = savedInstanceState.getBoolean(STATE_DATE_SWITCH);
            h = savedInstanceState.getBoolean(STATE_TIME_SWITCH);
            c = savedInstanceState.getParcelableArrayList(STATE_STAMPS_LIST);
            a = savedInstanceState.getBoolean(STATE_STAMP_CREATOR_OPEN);
        }

        // Set before super.onCreateDialog so the dialog is built with this frameless style.
        setStyle(STYLE_NO_FRAME, R.style.PSPDFKit_Dialog_Light_Panel_Dim);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE_INDEX, e);
        // Optional values are saved only when present. While the view exists its state is saved;
        // otherwise the fields set through the setters are.
        if (f != null) outState.putParcelable(STATE_TOUCH_POINT, f);
        if (i != null) {
            outState.putBoolean(STATE_DATE_SWITCH, i.getDateSwitchState());
            outState.putBoolean(STATE_TIME_SWITCH, i.getTimeSwitchState());
            outState.putBoolean(STATE_STAMP_CREATOR_OPEN, i.a());
            outState.putParcelable(STATE_CUSTOM_STAMP, i.getCustomStampAnnotation());
            outState.putParcelableArrayList(STATE_STAMPS_LIST,
                    new ArrayList<>(i.getItems()));
        } else {
            if (d != null) outState.putParcelable(STATE_CUSTOM_STAMP, d);
            if (c != null) outState.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(c));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            final TypedArray typedArray = ed.a(getContext());
            int widthDefaultValue = uf.a(getContext(), 560);
            int widthDp = typedArray.getDimensionPixelSize(5, widthDefaultValue);

            int heightDefaultValue = uf.a(getContext(), 480);
            int heightDp = typedArray.getDimensionPixelSize(6, heightDefaultValue);

            typedArray.recycle();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            // When the screen is narrower than widthDp, the window fills the screen. When the
            // screen is only shorter than heightDp, just the height is matched.
            boolean isFullscreen = displayMetrics.widthPixels < widthDp;
            // E.g. with a 600x400 pixel screen and themed sizes of 560x480, the width fits but the
            // height does not, so the window is 560 wide and fills the height; a 500-wide screen
            // fills both.
            boolean isAlwaysFullscreen = displayMetrics.heightPixels < heightDp;

            //noinspection ConstantConditions
            dialog.getWindow().setLayout(isFullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : widthDp,
                    isFullscreen || isAlwaysFullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : heightDp);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The view may not exist yet; when it does, it is told whether the window fills the
            // screen width.
            if (i != null) {
                i.setFullscreen(isFullscreen);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // A new view is built for each dialog, given the restored creator-open flag a. Its
        // callback calls c() on the view when the view's a() is true, and dismisses the dialog
        // otherwise.
        i = new ed(getContext(), a,
                new ed.a() {
            @Override
            public void a() {
                if (dd.this.i != null) {
                    if (dd.this.i.a()) {
                        dd.this.i.c();
                    } else {
                        dd.this.dismiss();
                    }
                }
            }
        });
        // Values are pushed in only when present, so the view keeps its own defaults for anything
        // not restored or set.
        if (g != null) {
            i.setDateSwitchState(g);
        }
        if (h != null) {
            i.setTimeSwitchState(h);
        }
        if (c != null) {
            i.setItems(c);
        }
        if (d != null) {
            i.setCustomStampAnnotation(d);
        }
        dialog.setContentView(i);
    }

    /** 
     * Returns an existing stamp picker or null, does not create a new one if none exists.
     */
    public static dd a(@NonNull FragmentManager fragmentManager) {
        return (dd) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Opens the stamp picker dialog. Re-attaches existing one, or creates a new one if needed.
     */
    public static dd b(@NonNull FragmentManager fragmentManager, b stampPickerListener) {
        dd stampPickerDialog = (dd) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (stampPickerDialog == null) {
            stampPickerDialog = new dd();
            stampPickerDialog.setArguments(new Bundle());
        }
        stampPickerDialog.b = stampPickerListener;
        if (!stampPickerDialog.isAdded()) {
            stampPickerDialog.show(fragmentManager, FRAGMENT_TAG);
        }
        return stampPickerDialog;
    }

    /** Attaches a new stamp picker listener to stamp picker dialog if it already exists.  */
    public static dd a(@NonNull FragmentManager fragmentManager, b listener) {
        final dd stampPickerDialog = (dd) fragmentManager
                .findFragmentByTag(FRAGMENT_TAG);
        if (stampPickerDialog != null) {
            stampPickerDialog.b = listener;
        }
        // Null when no dialog exists; the listener is then dropped.
        return stampPickerDialog;
    }

    /**
     * Kept in the field for saving and for a view created later, and forwarded at once when the
     * view already exists.
     */
    public void a(StampPickerItem customStamp) {
        this.d = customStamp;
        if (i != null) {
            i.setCustomStampAnnotation(customStamp);
        }
    }

    public void a(List<StampPickerItem> stamps) {
        this.c = stamps;
        if (i != null) {
            i.setItems(stamps);
        }
    }

    /**
     * Does nothing until setupDialog has created the view.
     */
    public void c() {
        if (i != null) {
            i.b();
        }
    }

    public PointF b() {
        return f;
    }

    public int a() {
        return e;
    }

    /**
     * Stored and saved with the state, but not passed to the view.
     */
    public void a(int pageIndex) {
        this.e = pageIndex;
    }

    public void a(PointF touchPoint) {
        this.f = touchPoint;
    }
}
