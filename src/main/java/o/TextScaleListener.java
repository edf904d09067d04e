/*
 * Copies each animated float value onto both the horizontal and vertical scale of one text view,
 * so the text grows or shrinks evenly while a ValueAnimator runs.
 */
package o;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class TextScaleListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    private TextView textView;

    TextScaleListener( final TextView textview )
    {
        textView = textview;
    }

    @Override
    public final void onAnimationUpdate( final ValueAnimator valueanimator )
    {
        final float f = ( ( Float ) valueanimator.getAnimatedValue() ).floatValue();
        textView.setScaleX( f );
        textView.setScaleY( f );
    }
}
