package o;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.core.content.ContextCompat;

import com.prirero.copaa17.R;

/** The dot a message row shows while its message is unread: a circle in the accent colour. */
public final class UnreadOrbDrawable extends ShapeDrawable {

    public UnreadOrbDrawable() {
        super(new OvalShape());
        getPaint().setColor(ContextCompat.getColor(App.instance, R.color.accent));
        // An image view draws nothing of a drawable without a size.
        setIntrinsicWidth((int) DeviceUtils.dpToPx(10));
        setIntrinsicHeight((int) DeviceUtils.dpToPx(10));
    }
}
