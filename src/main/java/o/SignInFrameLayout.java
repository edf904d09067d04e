/*
 * Frame layout that watches every touch passing through it for a hidden gesture that opens
 * sign-in. onInterceptTouchEvent hands each event to an inner touch listener. A gesture counts
 * when one of two pointers lifts, and the count lives in tapCount, which a handler message resets
 * 200 ms after the latest counted gesture. Once the count has reached two, a further gesture
 * either shows the diagnostic sign-in dialog or, if sign-in is already set to be skipped, starts
 * SignInActivity directly. onPasswordMatched sets that skip flag when the dialog reports a
 * matching password.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.ui.elements.DiagnosticSignInDialogFragment;

import java.util.Arrays;
import java.util.List;

public class SignInFrameLayout extends FrameLayout
    implements DiagnosticSignInDialogFragment.PasswordMatchListener
{
    public final class TouchListener implements View.OnTouchListener
    {
        private SignInFrameLayout outer;

        @Override
        public final boolean onTouch( final View view, final MotionEvent motionevent )
        {
            final int i = motionevent.getAction();
            final int j = motionevent.getPointerCount();
            // The gesture counts only when the raw action equals ACTION_POINTER_UP with exactly
            // two pointers; any other event returns false so normal touch handling continues.
            if ( i != MotionEvent.ACTION_POINTER_UP || j != 2 )
                return false;
            // When the view's context is the hosting activity type, the gesture is ignored if the
            // top back-stack entry's name is one of the excluded screens.
            if ( view.getContext() instanceof PrireRoActivity )
            {
                final FragmentManager fragmentmanager = ( ( PrireRoActivity ) view.getContext() ).getSupportFragmentManager();
                if ( fragmentmanager.getBackStackEntryCount() > 0 )
                {
                    final FragmentManager fragmentmanager1 = fragmentmanager;
                    final int k = fragmentmanager1.getBackStackEntryCount();
                    if
                    (
                        outer.excludedScreens.contains
                        (
                            fragmentmanager1.getBackStackEntryAt( k - 1 ).getName()
                        )
                   )
                    {
                        return false;
                    }
                }
            }
            // Worked example: tapCount starts at 0, the first two gestures raise it to 1 and 2,
            // and only the third opens sign-in, provided no gap exceeds 200 ms. The counter is not
            // reset here, so further quick gestures keep opening sign-in until the reset message
            // arrives.
            if ( outer.tapCount == 2 )
            {
                if ( !SignInFrameLayout.signInPreferences.isSkipSignIn() )
                {
                    final FragmentManager fragmentmanager2 = ( ( PrireRoActivity ) outer.getContext() ).getSupportFragmentManager();
                    FragmentTransaction fragmenttransactionhelper = fragmentmanager2.beginTransaction();
                    final String s = "diagnostic_sign_in_dialog";
                    final Fragment fragment = fragmentmanager2.findFragmentByTag( s );
                    // Any dialog already shown under the same tag is removed in the same
                    // transaction, so only one copy is on screen.
                    if ( fragment != null )
                        fragmenttransactionhelper.remove( fragment );
                    DiagnosticSignInDialogFragment.newInstance( outer ).show( fragmenttransactionhelper, s );
                } else
                {
                    final Context context = outer.getContext();
                    context.startActivity( new Intent( context, SignInActivity.class ) );
                }
                return true;
            } else
            {
                // Each counted gesture restarts the 200 ms timer by removing the pending reset
                // message before posting a new one, so the count survives as long as gestures keep
                // coming quickly.
                outer.tapCount = outer.tapCount + 1;
                outer.handler.removeMessages( 0 );
                outer.handler.sendEmptyMessageDelayed( 0, 200L );
                return true;
            }
        }

        protected TouchListener()
        {
            super();
            outer = SignInFrameLayout.this;
        }
    }

    public final class ResetHandler extends Handler
    {
        private SignInFrameLayout outer;

        @Override
        public final void handleMessage( final Message message )
        {
            outer.tapCount = 0;
        }

        protected ResetHandler()
        {
            super();
            outer = SignInFrameLayout.this;
        }
    }

    public SignInFrameLayout( Context context ) {
        super( context );
    }

    public SignInFrameLayout( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public SignInFrameLayout( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ) {
        // The listener receives the root view and checks its context; returning true intercepts
        // the event so child views do not get it.
        if ( touchListener.onTouch( getRootView(), event ) )
            return true;

        return super.onInterceptTouchEvent( event );
    }

    @Override
    public final void onPasswordMatched( final Context context )
    {
        // With the skip flag set, later gestures go straight to SignInActivity instead of showing
        // the dialog again.
        signInPreferences.setSkipSignIn( true );
        context.startActivity( new Intent( context, SignInActivity.class ) );
    }

    protected static final SignInPreferences signInPreferences = SignInPreferences.INSTANCE;
    private TouchListener touchListener = new TouchListener();
    /**
     * A no-argument Handler binds to the constructing thread's looper, so the reset of tapCount
     * runs on that thread.
     */
    protected Handler handler = new ResetHandler();
    protected int tapCount = 0;
    /**
     * Back-stack entry names on which the gesture is ignored.
     */
    private List<String> excludedScreens = Arrays.asList( new String[] {
        "nav_document", "nav_slide"
    } );
}
