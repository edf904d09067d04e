/*
 * Holds action image buttons and the Callbacks that QnAClickListener and ShareClickListener invoke
 * when their buttons are clicked.
 */
package o;

import android.widget.ImageView;

public class ActionButtons implements ActionsContract {

    public ImageView searchButton;
    public ImageView qnaButton;
    public ImageView shareButton;
    public ImageView editButton;
    public ImageView gridButton;
    Callbacks callbacks;

    public ActionButtons(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
