package com.prirero.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.prirero.android.models.EventTheme;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import o.Logger;

/**
 * Holds the theme of the active event (the bundled one, assets/theme/theme.json, until an event's theme is
 * applied), reads colours written in it, and loads its images.
 */
public final class ThemeHelper {

    public static final ThemeHelper instance = new ThemeHelper();

    /** How theme images are scaled into their views. */
    public final ImageView.ScaleType imageOptions = ImageView.ScaleType.CENTER_CROP;

    private volatile EventTheme eventTheme = new EventTheme(JsonNodeFactory.instance.objectNode(), true);

    private ThemeHelper() {
    }

    public static ThemeHelper getInstance() {
        return instance;
    }

    /** Takes the theme bundled with the app (assets/theme/theme.json); the app loads it at its start. */
    public void loadBundledTheme(Context context) {
        try (InputStream in = context.getAssets().open("theme/theme.json")) {
            setEventTheme(new EventTheme(ObjectMapperFactory.getObjectMapper().readTree(in), true));
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    public EventTheme getEventTheme() {
        return eventTheme;
    }

    public void setEventTheme(EventTheme eventTheme) {
        this.eventTheme = eventTheme;
        Themer.invalidate();
    }

    public EventTheme getTheme() {
        return eventTheme;
    }

    /** The directives of the navigation bar. */
    public JsonNode getNavigation() {
        return eventTheme.getDefault().path("navigation_bar");
    }

    /**
     * A colour written as #RGB, #RRGGBB, #AARRGGBB or a colour name, or null when the text is empty or not
     * a colour.
     */
    public Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) return null;
        String value = color.trim();
        if (value.startsWith("#") && value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The colour written in the text, or the default when there is none. */
    public int parseColor(String color, int defaultColor) {
        Integer value = parseColor(color);
        return value != null ? value : defaultColor;
    }

    public int getColor(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int color(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int colorOf(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int fontColor(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int resolveColor(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int getColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public int getThemingColor(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public Integer getThemingColor(String color) {
        return parseColor(color);
    }

    public Integer parse(String color) {
        return parseColor(color);
    }

    /**
     * Shows the theme image of that name (the active event's copy under files/theme, else the bundled one
     * in assets/theme) in the view, then runs onLoaded. Without such an image the view keeps the
     * placeholder, when one is given.
     */
    public void loadImage(String name, Drawable placeholder, ImageView view, ImageView.ScaleType scaleType, Runnable onLoaded) {
        if (view == null) return;
        if (placeholder != null) view.setImageDrawable(placeholder);
        Bitmap bitmap = null;
        try (InputStream in = openImage(view.getContext(), name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // no such image: the view keeps what it shows
        }
        if (bitmap == null) return;
        view.setScaleType(scaleType);
        view.setImageBitmap(bitmap);
        if (onLoaded != null) onLoaded.run();
    }

    /** The theme image of that name: the event's theme folder's, or else the bundled theme's. */
    public InputStream openImage(Context context, String name) throws IOException {
        File file = new File(new File(context.getFilesDir(), "theme"), name);
        return file.isFile() ? new java.io.FileInputStream(file) : context.getAssets().open("theme/" + name);
    }

    /** The theme image of that name, as {@link #loadImage} shows it. */
    public void applyTheme(String name, Drawable placeholder, ImageView view, EventTheme theme, Runnable onLoaded) {
        loadImage(name, placeholder, view, imageOptions, onLoaded);
    }
}
