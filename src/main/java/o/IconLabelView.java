/*
 * A RelativeLayout that inflates an icon image and a text label and tints both with one color
 * state list. Each constructor gets a TypedArray for the iconLabelView attributes and passes it to
 * initAttributes. That method inflates the children, sets activation, tint, icon and label text,
 * then recycles the array. The tint is kept in a field so setIcon can tint icons given later in
 * code the same way. setEnabled passes the enabled state to both children.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirero.copaa17.R;

public class IconLabelView extends RelativeLayout {

  ImageView icon;
  private LabelView label;
  private ColorStateList tint;

  public IconLabelView(Context context) {
    super(context, null, 2130969643);

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(ResourceTable.Styleable.iconLabelView);
    initAttributes(typedArray);
  }

  private void initAttributes(TypedArray typedArray) {
    // Inflation must come before findViewById, since icon and label only exist once the layout is
    // attached to this view.
    LayoutInflater.from(getContext()).inflate(2131624333, this, true);

    icon = (ImageView) findViewById(R.id.pspdf__icon);
    label = (LabelView) findViewById(R.id.pspdf__label);

    // make focusable
    setFocusable(true);

    // handle activation
    setActivated(typedArray.getBoolean(ResourceTable.Styleable.iconLabelViewActivated, false));

    // tint text and icon with color state list.
    tint = typedArray.getColorStateList(ResourceTable.Styleable.iconLabelViewTint);
    // With no tint attribute set, a color state list from resources is used instead, so the icon
    // and label still get state-based colors.
    if (tint == null) {
      tint = ColorResolver.getColorStateList(getContext(), 2131100011);
    }
    // -1 means no icon attribute was given; the icon then keeps whatever the inflated layout sets.
    int resId = typedArray.getResourceId(ResourceTable.Styleable.iconLabelViewIcon, -1);
    if (resId != -1) {
      Drawable drawable = DrawableResolver.getDrawable(getContext(), resId);
      if (drawable != null) {
        // Mutating first keeps the tint from changing other drawables that share this resource's
        // state.
        drawable.mutate();
        drawable = DrawableTintHelper.wrap(drawable);
        DrawableTintHelper.setTintList(drawable, tint);
        icon.setImageDrawable(drawable);
      }
    }
    label.setTextColor(tint);

    CharSequence text = typedArray.getText(ResourceTable.Styleable.iconLabelViewLabel);
    if (text != null) {
      label.setText(text);
    }

    // Recycled after the last read; the array must not be used after this line.
    typedArray.recycle();
  }

  @Override
  public void setEnabled(boolean enabled) {
    icon.setEnabled(enabled);
    label.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  public void setIcon(Drawable drawable) {
    // The drawable must not be null, since mutate is called on it directly, and it is tinted with
    // the tint chosen at construction.
    drawable.mutate();
    drawable = DrawableTintHelper.wrap(drawable);
    DrawableTintHelper.setTintList(drawable, tint);
    icon.setImageDrawable(drawable);
  }

  public IconLabelView(Context context, AttributeSet attrs) {
    super(context, attrs, 2130969643);

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceTable.Styleable.iconLabelView,
            2130969643, 0);
    initAttributes(typedArray);
  }

  public IconLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceTable.Styleable.iconLabelView,
            defStyleAttr, 0);
    initAttributes(typedArray);
  }
}
