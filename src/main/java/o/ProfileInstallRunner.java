/*
 * Groups small adapters used around startup and list display. The outer runnable hands its stored
 * context to ProfileInstallerInitializer.RemoteActionCompatParcelizer. DelayedInstallRunner posts
 * a ProfileInstallerInitializer.RemoteActionCompatParcelizer task to the main looper after a
 * randomized delay. FrameRunnable lets any runnable be scheduled as a Choreographer frame
 * callback. AdapterListUpdateCallback forwards each list change to the matching
 * RecyclerView.Adapter notify call, and Attrs pairs a fixed attribute array with named indexes
 * into it.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

public final class ProfileInstallRunner implements Runnable
{
    public final Context context;
    
    public ProfileInstallRunner(final Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        ProfileInstallerInitializer.RemoteActionCompatParcelizer(this.context);
    }
    
    public static final class DelayedInstallRunner implements Runnable
    {
        public final Context context;
        public final ProfileInstallerInitializer initializer;
        
        public DelayedInstallRunner(final ProfileInstallerInitializer initializer, final Context context) {
            this.initializer = initializer;
            this.context = context;
        }
        
        @Override
        public final void run() {
            final Context context = this.context;
            Handler handler;
            // API 28 and later get an asynchronous handler, whose messages are not held back by
            // synchronization barriers; older versions use a plain main-looper handler.
            // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the task runs 5000 to 5999
            // ms after posting.
            if (Build.VERSION.SDK_INT >= 28) {
                handler = Handler.createAsync(Looper.getMainLooper());
            }
            else {
                handler = new Handler(Looper.getMainLooper());
            }
            // Five seconds plus a random extra delay of up to one second.
            handler.postDelayed(new ProfileInstallerInitializer.RemoteActionCompatParcelizer(context), (long)(5000 + new Random().nextInt(Math.max(1000, 1))));
        }
    }
    
    public static final class FrameRunnable implements Choreographer.FrameCallback
    {
        public final Runnable runnable;
        
        public FrameRunnable(final Runnable runnable) {
            this.runnable = runnable;
        }
        
        @Override
        public final void doFrame(final long frameTimeNanos) {
            // frameTimeNanos is ignored; each frame this callback is posted for runs the wrapped
            // task once.
            this.runnable.run();
        }
    }
    
    public static final class AdapterListUpdateCallback implements ListUpdateCallback
    {
        private final RecyclerView.Adapter adapter;
        
        public AdapterListUpdateCallback(final RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
        
        /**
         * Arguments pass through unchanged, so positions must already be adapter positions; the
         * payload lets the adapter do a partial rebind of the changed items.
         */
        @Override
        public final void onChanged(final int position, final int count, final Object payload) {
            this.adapter.notifyItemRangeChanged(position, count, payload);
        }
        
        @Override
        public final void onInserted(final int position, final int count) {
            this.adapter.notifyItemRangeInserted(position, count);
        }
        
        @Override
        public final void onMoved(final int fromPosition, final int toPosition) {
            this.adapter.notifyItemMoved(fromPosition, toPosition);
        }
        
        @Override
        public final void onRemoved(final int position, final int count) {
            this.adapter.notifyItemRangeRemoved(position, count);
        }
    }
    
    public static final class Attrs
    {
        /**
         * Each INDEX_n is a position in ATTRS; for example, INDEX_3 reads the fourth entry of a
         * TypedArray obtained with ATTRS, so the indexes must stay in step with the array order.
         */
        public static final int[] ATTRS;
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_10 = 10;
        public static final int INDEX_11 = 11;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        public static final int INDEX_8 = 8;
        public static final int INDEX_9 = 9;
        
        static {
            ATTRS = new int[] { 16842948, 16842987, 16842993, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969147, 2130969728, 2130969816, 2130969827 };
        }
    }
}
