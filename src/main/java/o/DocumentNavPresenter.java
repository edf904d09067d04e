/*
 * Presenter for document nav docs that passes its fragment, doc and container to NavView and adds
 * nothing else.
 */
package o;

import android.view.ViewGroup;

import com.prirero.android.fragments.DocumentNavFragment;
import com.prirero.android.models.navdoc.DocumentNavDoc;

public final class DocumentNavPresenter extends NavView<DocumentNavDoc, DocumentNavFragment> {
    public DocumentNavPresenter(DocumentNavFragment documentNavFragment, DocumentNavDoc documentNavDoc,
                                ViewGroup viewGroup) {
        super(documentNavFragment, documentNavDoc, viewGroup);
    }

    /**
     * Supplies no view holder for this presenter.
     */
    @Override
    public final NavView.ViewHolder getHolder() {
        return null;
    }
}
