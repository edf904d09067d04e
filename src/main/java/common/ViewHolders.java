package common;

import android.view.View;

/** Plain view holders for screens that look their views up once. */
public final class ViewHolders {

    private ViewHolders() {
    }

    /** Keeps the root view the holder's views were found in. */
    public static class ViewHolderBase {
        public final View itemView;

        public ViewHolderBase(View itemView) {
            this.itemView = itemView;
        }
    }
}
