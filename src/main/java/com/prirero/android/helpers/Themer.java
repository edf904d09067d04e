/*
 * Static helpers that colour views from a theme JSON tree. Most public names forward to a few
 * private operations (text, background, image, control, toolbar and tint). Each of these finds an
 * element's directives under a key and sets only the colours that parse. When the user's
 * appearance is custom and ContrastModeHelper returns a colour, that contrast colour wins over the
 * theme for text, backgrounds, dividers and menus. The primary and accent colours are read from
 * the active theme's navigation bar and cached in static fields until invalidate clears them;
 * ThemeHelper.setEventTheme calls invalidate. The methods that touch the cache hold the class
 * lock.
 */
package com.prirero.android.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import o.Injection;

/**
 * Applies the event's theme directives (JSON: a key per element, each with font_color, background_color,
 * tint_color, font_size) to views, and the contrast-mode colours when the user chose a contrast appearance.
 */
public final class Themer {

    private static final String FONT_COLOR = "font_color";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String TINT_COLOR = "tint_color";
    private static final String FONT_SIZE = "font_size";
    /**
     * The primary colour used when the navigation bar gives no parseable background colour.
     */
    private static final int DEFAULT_PRIMARY = 0xFF3F51B5;

    /**
     * The cached theme colours; null means they have not been read since the last invalidate.
     */
    private static Integer primaryColor;
    private static Integer accentColor;

    /** The variants of an element's directives, under the key that selects them. */
    public enum SpecificThemeSelector {
        Primary("primary"), Secondary("secondary");

        public final String key;

        SpecificThemeSelector(String key) {
            this.key = key;
        }
    }

    private Themer() {
    }

    // ---- the operations -------------------------------------------------------------------------

    private static JsonNode node(String key, JsonNode theme) {
        // With a null theme, MissingNode's path lookups find nothing, so no colour is set. A null
        // key makes the theme itself the directives, as applyIconTheme uses it.
        if (theme == null) return MissingNode.getInstance();
        return key == null ? theme : theme.path(key);
    }

    private static Integer contrast(ContrastModeColor color) {
        if (color == null) return null;
        ContrastModeHelper helper = Injection.INSTANCE.getContrastModeHelper();
        // Only a custom appearance gives a contrast colour. Integer.MIN_VALUE is passed as the
        // default and read back as "no colour".
        if (!helper.isCustomAppearance()) return null;
        int value = helper.getColor(color, Integer.MIN_VALUE);
        return value == Integer.MIN_VALUE ? null : value;
    }

    private static Integer color(JsonNode node, String field) {
        JsonNode value = node.path(field);
        // Only non-empty text counts, so a numeric font_color gives null. "#F00" is expanded by
        // parseColor to "#FF0000".
        if (!value.isTextual() || TextUtils.isEmpty(value.asText())) return null;
        return ThemeHelper.getInstance().parseColor(value.asText());
    }

    /** Text colour, size and background of a text view. */
    private static void text(String key, TextView view, JsonNode theme, ContrastModeColor color) {
        if (view == null) return;
        JsonNode directives = node(key, theme);
        // A contrast colour overrides font_color, but the background still comes from the theme
        // alone.
        Integer textColor = contrast(color);
        if (textColor == null) textColor = color(directives, FONT_COLOR);
        if (textColor != null) view.setTextColor(textColor);
        // Only a JSON number is used, in sp, so 14.5 gives 14.5sp and the string "14" is ignored.
        if (directives.path(FONT_SIZE).isNumber()) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) directives.path(FONT_SIZE).asDouble());
        }
        Integer background = color(directives, BACKGROUND_COLOR);
        if (background != null) view.setBackgroundColor(background);
    }

    /** Background of any view. */
    private static void background(String key, View view, JsonNode theme, ContrastModeColor color) {
        if (view == null) return;
        Integer background = contrast(color);
        if (background == null) background = color(node(key, theme), BACKGROUND_COLOR);
        if (background != null) view.setBackgroundColor(background);
    }

    /** Tint of an icon or image. */
    private static void image(String key, ImageView view, JsonNode theme) {
        if (view == null) return;
        JsonNode directives = node(key, theme);
        // tint_color is tried first, then font_color. SRC_IN replaces the image's colours while
        // keeping its alpha, so the icon's shape stays.
        Integer tint = color(directives, TINT_COLOR);
        if (tint == null) tint = color(directives, FONT_COLOR);
        if (tint != null) view.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    /** Buttons, progress bars and page indicators: tint, text colour and background. */
    private static void control(String key, View view, JsonNode theme) {
        if (view == null) return;
        JsonNode directives = node(key, theme);
        Integer tint = color(directives, TINT_COLOR);
        if (tint == null) tint = color(directives, FONT_COLOR);
        // A progress bar also falls back to background_color, and gets both its indeterminate and
        // progress tints.
        if (view instanceof ProgressBar) {
            if (tint == null) tint = color(directives, BACKGROUND_COLOR);
            if (tint != null) {
                ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(tint));
                ((ProgressBar) view).setProgressTintList(ColorStateList.valueOf(tint));
            }
            return;
        }
        // Buttons and other text views take font_color for their text. Their background is set as
        // a tint list, which colours the existing background drawable instead of replacing it.
        if (view instanceof TextView) {
            Integer textColor = color(directives, FONT_COLOR);
            if (textColor != null) ((TextView) view).setTextColor(textColor);
            Integer background = color(directives, BACKGROUND_COLOR);
            if (background != null) view.setBackgroundTintList(ColorStateList.valueOf(background));
            return;
        }
        if (view instanceof ImageView) {
            image(key, (ImageView) view, theme);
            return;
        }
        // Any other view gets only its background, without a contrast colour.
        background(key, view, theme, null);
    }

    private static int menuColor(ContrastModeColor color) {
        Integer value = contrast(color);
        // Without a contrast colour, menus take the navigation bar's title colour.
        return value != null ? value : titleColor();
    }

    private static void tint(MenuItem item, int color) {
        if (item == null) return;
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate keeps the tint from reaching other users of the same drawable's shared state.
            icon = icon.mutate();
            icon.setTint(color);
            item.setIcon(icon);
        }
        // An item shown as a word takes the colour too, as the toolbar's title does.
        if (!TextUtils.isEmpty(item.getTitle())) {
            SpannableString title = new SpannableString(item.getTitle());
            title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(title);
        }
    }

    private static void tint(Menu menu, ContrastModeColor color) {
        if (menu == null) return;
        int value = menuColor(color);
        // One colour is worked out once and applied to every item.
        for (int i = 0; i < menu.size(); i++) tint(menu.getItem(i), value);
    }

    private static void tint(View searchView, ContrastModeColor color) {
        if (searchView == null) return;
        int value = menuColor(color);
        tintTree(searchView, value);
    }

    /**
     * Walks the whole tree: text views get a text colour, image views a colour filter, and view
     * groups pass the colour to each child.
     */
    private static void tintTree(View view, int color) {
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
        else if (view instanceof ImageView) ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tintTree(group.getChildAt(i), color);
        }
    }

    private static JsonNode navigationBar() {
        return ThemeHelper.getInstance().getTheme().getDefault().path("navigation_bar");
    }

    /**
     * The title's font_color is tried first, then the navigation bar's own font_color, then white.
     */
    private static int titleColor() {
        Integer value = color(navigationBar().path("title"), FONT_COLOR);
        if (value == null) value = color(navigationBar(), FONT_COLOR);
        return value != null ? value : Color.WHITE;
    }

    /** A toolbar in the colours of the navigation bar. */
    private static void toolbar(View toolbar) {
        if (toolbar == null) return;
        // Through getColorPrimary, a contrast primary colours the toolbar too.
        toolbar.setBackgroundColor(getColorPrimary());
        if (toolbar instanceof androidx.appcompat.widget.Toolbar) {
            androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) toolbar;
            bar.setTitleTextColor(titleColor());
            Drawable navigationIcon = bar.getNavigationIcon();
            // The navigation icon is mutated before it is tinted, for the same reason as menu
            // icons.
            if (navigationIcon != null) navigationIcon.mutate().setTint(titleColor());
        }
    }

    /** The event's primary colour: the contrast primary, else the navigation bar's background. */
    public static synchronized int getColorPrimary() {
        // The contrast colour is checked on every call and never cached, so a change of appearance
        // shows without invalidate.
        Integer value = contrast(ContrastModeColor.Primary);
        if (value != null) return value;
        if (primaryColor == null) {
            Integer themed = color(navigationBar(), BACKGROUND_COLOR);
            primaryColor = themed != null ? themed : DEFAULT_PRIMARY;
        }
        return primaryColor;
    }

    /** The accent colour: the navigation bar's tint, else the primary colour. */
    public static synchronized int getAccentColor() {
        if (accentColor == null) {
            Integer themed = color(navigationBar(), TINT_COLOR);
            // Without a theme tint nothing is cached, and each call returns the primary colour
            // again.
            if (themed == null) return getColorPrimary();
            accentColor = themed;
        }
        return accentColor;
    }

    /** Forgets the colours read from the previous theme. */
    public static synchronized void invalidate() {
        primaryColor = null;
        accentColor = null;
    }

    /** Merges the layers of directives, each later layer over the earlier ones, objects key by key. */
    public static JsonNode merge(List<JsonNode> layers) {
        // Layers {"title":{"font_color":"#fff","font_size":14}} and then
        // {"title":{"font_color":"#000"}} give {"title":{"font_color":"#000","font_size":14}}.
        // Null and non-object layers are skipped.
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        for (JsonNode layer : layers) {
            if (layer != null && layer.isObject()) mergeInto(result, (ObjectNode) layer);
        }
        return result;
    }

    private static void mergeInto(ObjectNode target, ObjectNode layer) {
        layer.fields().forEachRemaining(entry -> {
            JsonNode old = target.get(entry.getKey());
            JsonNode value = entry.getValue();
            // Two objects merge key by key into a copy. Any other pair, such as arrays or a text
            // value over an object, is replaced whole. Deep copies keep the result from sharing
            // nodes with the layers.
            if (old != null && old.isObject() && value.isObject()) {
                ObjectNode merged = ((ObjectNode) old).deepCopy();
                mergeInto(merged, (ObjectNode) value);
                target.set(entry.getKey(), merged);
            } else {
                target.set(entry.getKey(), value.deepCopy());
            }
        });
    }

    // ---- the names the callers use ----------------------------------------------------------------

    public static JsonNode mergePair(JsonNode base, JsonNode over) {
        return merge(Arrays.asList(base, over));
    }

    public static void applyTextTheme(String key, TextView view, JsonNode theme, ContrastModeColor color) {
        text(key, view, theme, color);
    }

    public static void applyTextStyle(String key, TextView view, JsonNode theme) {
        text(key, view, theme, null);
    }

    /** A tag: its own text and background colours when the row gives them, else the theme's. */
    public static void styleTextWithColors(String key, TextView view, JsonNode theme, String trackColor, String tagColor, String textColor) {
        text(key, view, theme, null);
        if (view == null) return;
        // An unparseable text colour keeps the current one. tagColor wins over trackColor, and an
        // unparseable background becomes transparent.
        if (!TextUtils.isEmpty(textColor)) view.setTextColor(ThemeHelper.getInstance().parseColor(textColor, view.getCurrentTextColor()));
        String background = !TextUtils.isEmpty(tagColor) ? tagColor : trackColor;
        if (!TextUtils.isEmpty(background)) view.setBackgroundColor(ThemeHelper.getInstance().parseColor(background, Color.TRANSPARENT));
    }

    public static void applyTheme(String key, View view, JsonNode theme, ContrastModeColor color) {
        // Buttons are text views, but here they get only a background.
        if (view instanceof TextView && !(view instanceof android.widget.Button)) text(key, (TextView) view, theme, color);
        else background(key, view, theme, color);
    }

    /** An image pager: its background, and its pages scaled to the given width. */
    public static void applyTheme(String key, View view, JsonNode theme, int width) {
        background(key, view, theme, null);
        // The minimum height is width × 9 / 16 in integer division, so 1080 gives 607; a width of
        // zero or less leaves it unset.
        if (view != null && width > 0) view.setMinimumHeight(width * 9 / 16);
    }

    public static void applyTheme(String key, View view, JsonNode theme) {
        // These two keys ignore the theme argument and use the active theme's colours.
        if ("navigation_bar".equals(key) || "tool_bar".equals(key)) toolbar(view);
        else control(key, view, theme);
    }

    /** The navigation-bar settings: the primary colour is read again from them. */
    public static synchronized void applyTheme(JsonNode navigationBarSettings) {
        // Overwrites the cached primary colour only when the settings give a parseable background;
        // a contrast primary still wins in getColorPrimary.
        Integer themed = color(navigationBarSettings, BACKGROUND_COLOR);
        if (themed != null) primaryColor = themed;
    }

    public static void applyTo(String key, View view, JsonNode theme) {
        // Unlike applyTheme, "status_bar" rather than "tool_bar" styles the view as a toolbar.
        if ("status_bar".equals(key) || "navigation_bar".equals(key)) toolbar(view);
        else control(key, view, theme);
    }

    public static void themeToolbar(View toolbar) {
        toolbar(toolbar);
    }

    public static void applyIconTheme(ImageView view, JsonNode theme) {
        image(null, view, theme);
    }

    public static void styleLayout(String key, View view, JsonNode theme) {
        background(key, view, theme, null);
    }

    /** A separator line: the theme's separator colour, else a light grey. */
    public static void styleSeparator(View view, JsonNode theme) {
        if (view == null) return;
        // Falls back to the grey when there is no theme or no separator background colour.
        Integer value = theme == null ? null : color(theme.path("separator"), BACKGROUND_COLOR);
        view.setBackgroundColor(value != null ? value : 0xFFE0E0E0);
    }

    public static void styleSeparator(View view, Context context) {
        // The context is not read, so this always gives the fallback grey.
        styleSeparator(view, (JsonNode) null);
    }

    /** Places a view at the fraction of the screen height the theme gives under "position". */
    public static void positionView(String key, View view, JsonNode theme, int screenHeight) {
        if (view == null) return;
        JsonNode position = node(key, theme).path("position");
        // A fraction of 0.25 on a 2000-pixel screen puts the view at y = 500; a non-numeric
        // position leaves it where it is.
        if (position.isNumber()) view.setY((float) (position.asDouble() * screenHeight));
    }

    public static void themeView(View view, JsonNode theme, ContrastModeColor color) {
        background("view", view, theme, color);
    }

    public static void themeView(String key, View view, JsonNode theme, ContrastModeColor color) {
        background(key, view, theme, color);
    }

    public static void themeDivider(String key, View view, JsonNode theme, ContrastModeColor color) {
        Integer value = contrast(color);
        // The divider's colour is the background_color under "separator" within the key's
        // directives.
        if (value == null) value = color(node(key, theme).path("separator"), BACKGROUND_COLOR);
        if (view != null && value != null) view.setBackgroundColor(value);
    }

    public static void writeImage(String key, ImageView view, JsonNode theme) {
        image(key, view, theme);
    }

    public static void themeControl(String key, View view, JsonNode theme) {
        control(key, view, theme);
    }

    public static void tintMenu(Menu menu, ContrastModeColor color) {
        tint(menu, color);
    }

    public static void tintMenuItem(MenuItem item, ContrastModeColor color) {
        // The colour is worked out before tinting, so a single item follows the same contrast rule
        // as a whole menu.
        tint(item, menuColor(color));
    }

    public static void tintSearchView(View searchView, ContrastModeColor color) {
        tint(searchView, color);
    }

}
