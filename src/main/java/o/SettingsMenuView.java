/*
 * A card-shaped settings panel that inflates its own layout, wires each mode button to a click
 * listener and keeps the current theme, page layout, scroll direction, page transition and screen
 * timeout in fields. Host code pushes values in through the public setters, which redraw the
 * buttons without notifying anyone. Clicks arrive through the static onXxx entry points, which
 * call the select methods so the registered ModeChangeListener hears each real change. Every apply
 * method ends by re-checking continuous transition mode, which locks the page layout buttons to
 * auto whatever layout is stored. All three constructors run init before returning, so the setters
 * can rely on the inflated views.
 */
package o;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.settings.SettingsMenuItemType;
import com.pspdfkit.configuration.theming.ThemeMode;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.lj;
import com.pspdfkit.utils.PdfLog;
import com.prirero.copaa17.R;

import java.util.EnumSet;

public class SettingsMenuView extends CardView {
    /**
     * Offsets and tables shared by decode: indexBase is added to the caller's index, lengthBase to
     * the caller's length and charBase to the first character.
     */
    private static int indexBase = -2053108559;
    private static int lengthBase = 17;
    private static int charBase = 2046310224;
    private static short[] encodedShorts;
    /**
     * When this byte table is non-null, decode reads from it and never touches encodedShorts.
     */
    private static byte[] encodedBytes = {-12, -95, 81, -92, -83};
    private SettingsModeButton layoutDoubleButton;
    private View screenAwakeSeparator;
    private SettingsModeButton scrollHorizontalButton;
    private LinearLayout screenAwakeContainer;
    private SettingsModeButton layoutSingleButton;
    private SettingsSwitch screenAwakeSwitch;
    private SettingsModeButton themeNightButton;
    private SettingsModeButton themeDefaultButton;
    private SettingsModeButton scrollVerticalButton;
    /**
     * The mode fields start out null, so the first apply call for each always counts as a change
     * and redraws its buttons.
     */
    private PageScrollDirection scrollDirection;
    private PageScrollMode scrollMode;
    private SettingsModeButton transitionJumpButton;
    private SettingsModeButton transitionContinuousButton;
    private ThemeMode themeMode;
    private ModeChangeListener listener;
    private PageLayoutMode pageLayoutMode;
    private SettingsModeButton layoutAutoButton;
    /**
     * 0 shows the screen-awake switch unchecked, Long.MAX_VALUE shows it checked, and any other
     * value hides the row; each constructor sets it to 0 before init.
     */
    private long screenTimeoutMode;

    public SettingsMenuView(Context context) {
        super(context);
        screenTimeoutMode = 0L;
        init();
    }

    private CompoundButton.OnCheckedChangeListener createScreenAwakeListener() {
        // A fresh listener is built on every call so setScreenTimeoutMode can detach it, change
        // the switch and attach a new one.
        return new ScreenAwakeCheckedListener(this);
    }

    private void selectTheme(ThemeMode mode) {
        // User-initiated path: notify is true, so the listener hears the change.
        applyThemeMode(mode, true);
    }

    private void updateThemeButtons() {
        themeDefaultButton.setActivated(themeMode == ThemeMode.DEFAULT);
        themeNightButton.setActivated(themeMode == ThemeMode.NIGHT);
    }

    private View.OnClickListener createThemeClickListener(ThemeMode mode) {
        return new ThemeClickListener(this, mode);
    }

    private void updateScrollDirectionButtons() {
        scrollHorizontalButton.setActivated(scrollDirection == PageScrollDirection.HORIZONTAL);
        scrollVerticalButton.setActivated(scrollDirection == PageScrollDirection.VERTICAL);
    }

    /**
     * When the direction is unchanged, the icon swap and notification are skipped but the
     * continuous-mode layout lock is still reapplied.
     */
    private void applyScrollDirection(PageScrollDirection direction, boolean notify) {
        if (scrollDirection == direction) {
            restrictLayoutForContinuousMode();
            return;
        }
        scrollDirection = direction;
        // The continuous transition button's icon follows the scroll direction, so it is swapped
        // here rather than in updateTransitionButtons.
        if (direction == PageScrollDirection.HORIZONTAL) {
            transitionContinuousButton.setIcon(ColorResolver.getDrawable(getContext(),
                    R.drawable.pspdf__ic_settings_continuous_horizontal));
        } else {
            transitionContinuousButton.setIcon(ColorResolver.getDrawable(getContext(),
                    R.drawable.pspdf__ic_settings_continuous_vertical));
        }
        updateScrollDirectionButtons();
        if (notify) {
            // The listener is read into a local once, so the null check and the call use the same
            // reference.
            ModeChangeListener modeListener = listener;
            if (modeListener != null) {
                modeListener.OnScrollDirectionChange(direction);
            }
        }
        restrictLayoutForContinuousMode();
    }

    private void updateTransitionButtons() {
        transitionJumpButton.setActivated(scrollMode == PageScrollMode.PER_PAGE);
        transitionContinuousButton.setActivated(scrollMode == PageScrollMode.CONTINUOUS);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        inflater.inflate(2131624332, this, true);
        transitionJumpButton = (SettingsModeButton) findViewById(R.id.pspdf__transition_jump_button);
        transitionContinuousButton = (SettingsModeButton) findViewById(R.id.pspdf__transition_continuous_button);
        layoutSingleButton = (SettingsModeButton) findViewById(R.id.pspdf__layout_single_button);
        layoutDoubleButton = (SettingsModeButton) findViewById(R.id.pspdf__layout_double_button);
        layoutAutoButton = (SettingsModeButton) findViewById(R.id.pspdf__layout_auto_button);
        scrollHorizontalButton = (SettingsModeButton) findViewById(R.id.pspdf__scroll_horizontal_button);
        scrollVerticalButton = (SettingsModeButton) findViewById(R.id.pspdf__scroll_vertical_button);
        themeDefaultButton = (SettingsModeButton) findViewById(R.id.pspdf__theme_default_button);
        themeNightButton = (SettingsModeButton) findViewById(R.id.pspdf__theme_night_button);
        screenAwakeSeparator = findViewById(R.id.pspdf__screen_awake_separator);
        screenAwakeContainer = (LinearLayout) findViewById(R.id.pspdf__screen_awake_container);
        screenAwakeSwitch = (SettingsSwitch) findViewById(R.id.pspdf__screen_awake_switch);
        transitionJumpButton.setOnClickListener(createScrollModeClickListener(PageScrollMode.PER_PAGE));
        transitionContinuousButton.setOnClickListener(createScrollModeClickListener(PageScrollMode.CONTINUOUS));
        layoutSingleButton.setOnClickListener(createPageLayoutClickListener(PageLayoutMode.SINGLE));
        layoutDoubleButton.setOnClickListener(createPageLayoutClickListener(PageLayoutMode.DOUBLE));
        layoutAutoButton.setOnClickListener(createPageLayoutClickListener(PageLayoutMode.AUTO));
        scrollHorizontalButton.setOnClickListener(createScrollDirectionClickListener(PageScrollDirection.HORIZONTAL));
        scrollVerticalButton.setOnClickListener(createScrollDirectionClickListener(PageScrollDirection.VERTICAL));
        themeDefaultButton.setOnClickListener(createThemeClickListener(ThemeMode.DEFAULT));
        themeNightButton.setOnClickListener(createThemeClickListener(ThemeMode.NIGHT));
        // The icon child may be null; only when present does it get a state-dependent theme
        // drawable.
        if (themeDefaultButton.icon != null) {
            StateListDrawable drawable = createThemeIcon(ThemeMode.DEFAULT);
            themeDefaultButton.icon.setImageDrawable(drawable);
        }
        if (themeNightButton.icon != null) {
            StateListDrawable drawable = createThemeIcon(ThemeMode.NIGHT);
            themeNightButton.icon.setImageDrawable(drawable);
        }
        screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
    }

    private void applyThemeMode(ThemeMode mode, boolean notify) {
        // An unchanged mode neither redraws the buttons nor notifies, but the layout lock below
        // still runs.
        if (themeMode != mode) {
            themeMode = mode;
            updateThemeButtons();
            if (notify) {
                ModeChangeListener modeListener = listener;
                if (modeListener != null) {
                    modeListener.OnThemeChange(mode);
                }
            }
        }
        restrictLayoutForContinuousMode();
    }

    private void applyPageLayoutMode(PageLayoutMode mode, boolean notify) {
        // Same rule as the theme: only a differing mode updates the buttons and, when notify is
        // set, calls OnPageLayoutChange.
        if (pageLayoutMode != mode) {
            pageLayoutMode = mode;
            updatePageLayoutButtons();
            if (notify) {
                ModeChangeListener modeListener = listener;
                if (modeListener != null) {
                    modeListener.OnPageLayoutChange(mode);
                }
            }
        }
        // Runs after updatePageLayoutButtons so that in continuous mode the lock overrides the
        // freshly activated layout button.
        restrictLayoutForContinuousMode();
    }

    /**
     * In continuous transition mode only the automatic page layout is available, so the layout
     * buttons are locked to "auto". Returns whether the lock was applied.
     */
    private boolean restrictLayoutForContinuousMode() {
        // Any other scroll mode, including the initial null, leaves the layout buttons untouched
        // and returns false.
        if (scrollMode != PageScrollMode.CONTINUOUS) {
            return false;
        }
        layoutSingleButton.setActivated(false);
        layoutDoubleButton.setActivated(false);
        layoutAutoButton.setActivated(true);
        // Disabling all three keeps clicks from changing the layout until the transition leaves
        // continuous mode.
        layoutSingleButton.setEnabled(false);
        layoutDoubleButton.setEnabled(false);
        layoutAutoButton.setEnabled(false);
        return true;
    }

    private StateListDrawable createThemeIcon(ThemeMode mode) {
        // Both colors are resolved on every call; one feeds the activated state, the other the
        // default state.
        int activeColor = ColorResolver.getColor(getContext(), 2131100012);
        int inactiveColor = ColorResolver.getColor(getContext(), 2131100013);
        StateListDrawable drawable = new StateListDrawable();
        int ordinal = mode.ordinal();
        // Branches on the enum's ordinal: ordinals 0 and 1 each get an activated and a default
        // drawable, any other ordinal is logged and yields null, leaving the icon with a null
        // drawable.
        if (ordinal != 0) {
            if (ordinal != 1) {
                PdfLog.e("PSPDFKit.SettingsModePicker", "Theme %s mode not handled", mode);
                return null;
            }
            // The activated state is added first because a StateListDrawable picks the first entry
            // that matches, and the empty state array below matches every state.
            drawable.addState(new int[]{android.R.attr.state_activated}, lj.a(getContext(), activeColor, -16777216));
            drawable.addState(new int[0], lj.a(getContext(), inactiveColor, -16777216));
        } else {
            drawable.addState(new int[]{android.R.attr.state_activated}, lj.a(getContext(), activeColor, -1));
            drawable.addState(new int[0], lj.a(getContext(), inactiveColor, -1));
        }
        return drawable;
    }

    private View.OnClickListener createPageLayoutClickListener(PageLayoutMode mode) {
        return new PageLayoutClickListener(this, mode);
    }

    private View.OnClickListener createScrollDirectionClickListener(PageScrollDirection direction) {
        return new ScrollDirectionClickListener(this, direction);
    }

    private View.OnClickListener createScrollModeClickListener(PageScrollMode mode) {
        return new ScrollModeClickListener(this, mode);
    }

    private void updatePageLayoutButtons() {
        layoutSingleButton.setActivated(pageLayoutMode == PageLayoutMode.SINGLE);
        layoutDoubleButton.setActivated(pageLayoutMode == PageLayoutMode.DOUBLE);
        layoutAutoButton.setActivated(pageLayoutMode == PageLayoutMode.AUTO);
        // Re-enables all three buttons, undoing any lock from restrictLayoutForContinuousMode.
        layoutSingleButton.setEnabled(true);
        layoutDoubleButton.setEnabled(true);
        layoutAutoButton.setEnabled(true);
    }

    private void applyScrollMode(PageScrollMode mode, boolean notify) {
        // A new mode redraws the transition buttons and, on the user path, reports the stored
        // field value.
        if (scrollMode != mode) {
            scrollMode = mode;
            updateTransitionButtons();
            if (notify) {
                ModeChangeListener modeListener = listener;
                if (modeListener != null) {
                    modeListener.OnScrollModeChange(scrollMode);
                }
            }
        }
        // Leaving continuous mode restores the stored layout: switching from CONTINUOUS to
        // PER_PAGE makes the lock return false, so the stored pageLayoutMode button is activated
        // again and all three are enabled.
        if (!restrictLayoutForContinuousMode()) {
            updatePageLayoutButtons();
        }
    }

    public void setItemsVisibility(EnumSet<SettingsMenuItemType> set) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this method.
        if (set.contains(SettingsMenuItemType.PAGE_TRANSITION)) {
            findViewById(R.id.pspdf__transition_header).setVisibility(0);
            findViewById(R.id.pspdf__transition_container).setVisibility(0);
            findViewById(R.id.pspdf__layout_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__transition_header).setVisibility(8);
            findViewById(R.id.pspdf__transition_container).setVisibility(8);
            findViewById(R.id.pspdf__layout_separator).setVisibility(8);
        }
        // The layout separator shows only when both transition and layout items are requested:
        // with just PAGE_LAYOUT the transition branch hides it and this branch does not show it
        // again.
        if (!set.contains(SettingsMenuItemType.PAGE_LAYOUT)) {
            findViewById(R.id.pspdf__layout_header).setVisibility(8);
            findViewById(R.id.pspdf__layout_container).setVisibility(8);
            findViewById(R.id.pspdf__layout_separator).setVisibility(8);
        } else {
            findViewById(R.id.pspdf__layout_header).setVisibility(0);
            findViewById(R.id.pspdf__layout_container).setVisibility(0);
            if (set.contains(SettingsMenuItemType.PAGE_TRANSITION)) {
                findViewById(R.id.pspdf__layout_separator).setVisibility(0);
            }
        }
        if (set.contains(SettingsMenuItemType.SCROLL_DIRECTION)) {
            findViewById(R.id.pspdf__scroll_header).setVisibility(0);
            findViewById(R.id.pspdf__scroll_container).setVisibility(0);
            findViewById(R.id.pspdf__scroll_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__scroll_header).setVisibility(8);
            findViewById(R.id.pspdf__scroll_container).setVisibility(8);
            findViewById(R.id.pspdf__scroll_separator).setVisibility(8);
        }
        if (set.contains(SettingsMenuItemType.THEME)) {
            findViewById(R.id.pspdf__theme_header).setVisibility(0);
            findViewById(R.id.pspdf__theme_container).setVisibility(0);
            findViewById(R.id.pspdf__theme_separator).setVisibility(0);
        } else {
            findViewById(R.id.pspdf__theme_header).setVisibility(8);
            findViewById(R.id.pspdf__theme_container).setVisibility(8);
            findViewById(R.id.pspdf__theme_separator).setVisibility(8);
        }
        // The screen-awake row needs both the requested item and a timeout of 0 or Long.MAX_VALUE;
        // a timeout of 30000 hides it even when SCREEN_AWAKE is in the set.
        if (set.contains(SettingsMenuItemType.SCREEN_AWAKE)) {
            long timeout = screenTimeoutMode;
            if (timeout == 0L || timeout == Long.MAX_VALUE) {
                screenAwakeContainer.setVisibility(0);
                screenAwakeSeparator.setVisibility(0);
                // Returning here skips the hiding lines below, which handle every other case.
                return;
            }
        }
        screenAwakeContainer.setVisibility(8);
        screenAwakeSeparator.setVisibility(8);
    }

    public void setOnModeChangedListener(ModeChangeListener modeListener) {
        // A null listener is allowed; every notify path checks for null before calling it.
        listener = modeListener;
    }

    public void setPageLayoutMode(PageLayoutMode mode) {
        c.a(mode, "layout");
        // Host-side path: notify is false, so setting the mode does not call back into the
        // listener.
        applyPageLayoutMode(mode, false);
    }

    public void setScreenTimeoutMode(long timeout) {
        screenTimeoutMode = timeout;
        // Timeout 0 shows the row with the switch off; Long.MAX_VALUE shows it with the switch on;
        // any other value hides the row.
        if (timeout == 0L) {
            screenAwakeSeparator.setVisibility(0);
            screenAwakeContainer.setVisibility(0);
            // The listener is removed before setChecked so the programmatic change does not report
            // a timeout change back to the host.
            screenAwakeSwitch.setOnCheckedChangeListener(null);
            screenAwakeSwitch.setChecked(false);
            screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
            return;
        }
        if (timeout != Long.MAX_VALUE) {
            screenAwakeSeparator.setVisibility(8);
            screenAwakeContainer.setVisibility(8);
            // For hidden timeouts the switch is left with no listener until a later call sets 0 or
            // Long.MAX_VALUE.
            screenAwakeSwitch.setOnCheckedChangeListener(null);
            return;
        }
        screenAwakeSeparator.setVisibility(0);
        screenAwakeContainer.setVisibility(0);
        screenAwakeSwitch.setOnCheckedChangeListener(null);
        screenAwakeSwitch.setChecked(true);
        screenAwakeSwitch.setOnCheckedChangeListener(createScreenAwakeListener());
    }

    public void setScrollMode(PageScrollDirection direction) {
        c.a(direction, "scroll");
        // Host-side path for the scroll direction; notify is false.
        applyScrollDirection(direction, false);
    }

    public void setThemeMode(ThemeMode mode) {
        // The first three arguments to decode come from these runtime values; the interned result
        // is passed to c.a together with the mode.
        int length = -18 - (ViewConfiguration.getEdgeSlop() >> 16);
        byte key = (byte) (89 - (ViewConfiguration.getEdgeSlop() >> 16));
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // The sign of the fraction becomes decode's shift argument: positive gives 1, zero gives
        // 0, negative gives -1.
        c.a(mode,
                decode(length, key,
                (short) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                2053108559 - (ViewConfiguration.getTouchSlop() >> 8), View.MeasureSpec.getSize(0) - 2046310108).intern());
        // Like the other setters, this updates the buttons without notifying the listener.
        applyThemeMode(mode, false);
    }

    public void setTransitionMode(PageScrollMode mode) {
        c.a(mode, "transition");
        // Host-side path for the transition; notify is false, and the layout lock or unlock still
        // runs.
        applyScrollMode(mode, false);
    }

    private void selectScrollDirection(PageScrollDirection direction) {
        applyScrollDirection(direction, true);
    }

    private void selectPageLayout(PageLayoutMode mode) {
        applyPageLayoutMode(mode, true);
    }

    private void selectScrollMode(PageScrollMode mode) {
        applyScrollMode(mode, true);
    }

    /**
     * Maps the switch state to the two timeouts setScreenTimeoutMode shows: checked gives
     * Long.MAX_VALUE, unchecked gives 0; screenTimeoutMode itself is not updated here.
     */
    private void notifyScreenTimeoutChange(boolean keepAwake) {
        ModeChangeListener modeListener = listener;
        // No value comparison happens here, so every toggle that reaches this method notifies a
        // non-null listener.
        if (modeListener != null) {
            long timeout;
            if (!keepAwake) {
                timeout = 0L;
            } else {
                timeout = Long.MAX_VALUE;
            }
            modeListener.OnScreenTimeoutChange(timeout);
        }
    }

    public SettingsMenuView(Context context, AttributeSet set) {
        super(context, set);
        // Same setup as the single-argument constructor, with attributes passed to CardView.
        screenTimeoutMode = 0L;
        init();
    }

    public SettingsMenuView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        screenTimeoutMode = 0L;
        init();
    }

    /** Decodes an encoded string constant. */
    private static String decode(int length, byte key, short shift, int index, int firstChar) {
        String result;
        // The working state lives in shared static fields of StringDecoderState, so the lock keeps
        // concurrent calls from interleaving their index and previous character.
        synchronized (StringDecoderState.LOCK) {
            StringBuilder builder = new StringBuilder();
            // A sum of -1 is a sentinel meaning the character count is stored in the table itself;
            // for example, a length of -18 plus lengthBase 17 gives -1.
            int count = length + lengthBase;
            boolean lengthEncoded = count == -1;
            if (lengthEncoded) {
                if (encodedBytes != null) {
                    // The byte table is preferred whenever it is non-null; the short table is used
                    // only otherwise.
                    count = (byte) (encodedBytes[indexBase + index] + lengthBase);
                } else {
                    count = (short) (encodedShorts[indexBase + index] + lengthBase);
                }
            }
            // A count of zero or less produces an empty string.
            if (count > 0) {
                // The read position starts at the end of the run and moves down; when the count
                // came from the table, the extra 1 shifts the run up one entry.
                StringDecoderState.index = index + count - 2
                        + indexBase
                        + (lengthEncoded ? 1 : 0);
                StringDecoderState.key = key;
                // The first character comes from firstChar plus charBase, not from the table.
                StringDecoderState.current = (char) (firstChar + charBase);
                builder.append(StringDecoderState.current);
                StringDecoderState.previous = StringDecoderState.current;
                StringDecoderState.counter = 1;
                while (StringDecoderState.counter < count) {
                    if (encodedBytes != null) {
                        byte value = encodedBytes[StringDecoderState.index--];
                        // Each later character is the previous one plus the table value, shifted
                        // and XORed with the key, so every entry is a step from its predecessor.
                        StringDecoderState.current = (char) (StringDecoderState.previous
                                + ((byte) (value + shift) ^ StringDecoderState.key));
                    } else {
                        short value = encodedShorts[StringDecoderState.index--];
                        StringDecoderState.current = (char) (StringDecoderState.previous
                                + ((short) (value + shift) ^ StringDecoderState.key));
                    }
                    builder.append(StringDecoderState.current);
                    StringDecoderState.previous = StringDecoderState.current;
                    StringDecoderState.counter++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    public static void onScrollDirectionClicked(SettingsMenuView view, PageScrollDirection direction) {
        // Static entry points like this one forward to the private select methods, which apply the
        // mode with notify set to true.
        view.selectScrollDirection(direction);
    }

    public static void onScrollModeClicked(SettingsMenuView view, PageScrollMode mode) {
        view.selectScrollMode(mode);
    }

    public static void onScreenAwakeToggled(SettingsMenuView view, boolean keepAwake) {
        // Forwards the switch state; the listener decides what to do with the resulting timeout.
        view.notifyScreenTimeoutChange(keepAwake);
    }

    public static void onThemeClicked(SettingsMenuView view, ThemeMode mode) {
        view.selectTheme(mode);
    }

    public static void onPageLayoutClicked(SettingsMenuView view, PageLayoutMode mode) {
        view.selectPageLayout(mode);
    }

    /**
     * Receives the new value; the mode callbacks fire only when the user picks a value different
     * from the current one.
     */
    public interface ModeChangeListener {
        void OnPageLayoutChange(PageLayoutMode layout);

        void OnScreenTimeoutChange(long timeout);

        void OnScrollDirectionChange(PageScrollDirection direction);

        void OnScrollModeChange(PageScrollMode mode);

        void OnThemeChange(ThemeMode mode);
    }
}
