/*
 * Transition that animates a text view's scale between scenes. Start and end capture store the
 * view's horizontal scale under one key. createAnimator reads both captured values, treats a
 * missing one as 1.0, and returns a float animator driving TextScaleListener on the end view only
 * when the two differ. Non-text views and equal scales get no animator.
 */
package o;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public final class TextScaleTransition extends Transition
{
    @Override
    public final void captureStartValues( final TransitionValues transitionvalues )
    {
        TextScaleTransition.captureValues( transitionvalues );
    }

    @Override
    public final void captureEndValues( final TransitionValues transitionvalues )
    {
        TextScaleTransition.captureValues( transitionvalues );
    }

    private static void captureValues( final TransitionValues transitionvalues )
    {
        if ( transitionvalues.view instanceof TextView )
        {
            final TextView textview = ( TextView ) transitionvalues.view;
            // Only the X scale is recorded; the animation later applies the same value to both
            // axes.
            transitionvalues.values.put( "android:textscale:scale", textview.getScaleX() );
        }
    }

    @Override
    public final Animator createAnimator( final ViewGroup viewgroup, final TransitionValues transitionvalues, final TransitionValues transitionvalues1 )
    {
        if ( transitionvalues != null && transitionvalues1 != null && transitionvalues.view instanceof TextView && transitionvalues1.view instanceof TextView )
        {
            final TextView textview = ( TextView ) transitionvalues1.view;
            final Map<String, Object> map1 = transitionvalues.values;
            final Map<String, Object> map2 = transitionvalues1.values;
            // f holds the end scale and f1 the start scale, each defaulting to 1.0 when no value
            // was captured.
            float f = 1.0F;
            float f1;
            if ( map1.get( "android:textscale:scale" ) != null )
            {
                f1 = ( ( Float ) map1.get( "android:textscale:scale" ) ).floatValue();
            } else
            {
                f1 = 1.0F;
            }
            if ( map2.get( "android:textscale:scale" ) != null )
            {
                f = ( ( Float ) map2.get( "android:textscale:scale" ) ).floatValue();
            }
            // Example: a captured start of 0.8 and end of 1.0 yield an animator from 0.8 to 1.0;
            // equal values fall through to null.
            if ( f1 != f )
            {
                final ValueAnimator valueanimator = ValueAnimator.ofFloat( new float[] {
                    f1, f
                } );
                valueanimator.addUpdateListener( new TextScaleListener( textview ) );
                return valueanimator;
            }
        }
        // Null tells the transition framework there is nothing to animate for this view.
        return null;
    }
}
