package o;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A view that knows the container it was added to, so ViewRemover can take it out again. */
public abstract class DetachableView extends View {
    public ViewGroup container;

    public DetachableView(Context context) {
        super(context);
    }
}
