/*
 * Manages the bookmarks of the document shown in a PdfFragment: it decides whether the current
 * page may take a bookmark, and it adds, removes, renames, re-sorts and opens bookmarks. Bookmark
 * events go to at most one registered view listener. currentDocument tracks the fragment's
 * document, and onDocumentLoaded moves the bookmark-provider registration from the old document to
 * the new one. When an add completes, the result is delivered on the main thread before the
 * listener is told. Rename and sort change a bookmark under its own lock and notify it only when
 * the value really differs.
 */
package o;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.Collections;
import java.util.List;

public final class BookmarkController implements BookmarkActions, PdfDocumentListener, BookmarkView.BookmarkListener {
    private final PdfFragment pdfFragment;
    private PdfDocument currentDocument;
    private BookmarkView.BookmarkListener listener;

    /**
     * Registers with the fragment and with the provider of any document that is already loaded, so
     * bookmark events can arrive before setListener is called.
     */
    public BookmarkController(final PdfFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
        currentDocument = pdfFragment.getDocument();
        pdfFragment.addDocumentListener(this);
        if (currentDocument != null) {
            currentDocument.getBookmarkProvider().addListener(this);
        }
    }

    @Override
    public boolean canAddBookmark() {
        PdfDocument document = pdfFragment.getDocument();
        int currentPageIndex = pdfFragment.getPageIndex();
        if (document == null || currentPageIndex < 0) {
            return false;
        }
        // The existing bookmarks matter only when a configuration exists and forbids several
        // bookmarks per page. If the current page is 3 and a bookmark has pageIndex 3, the answer
        // is false; with a null configuration it is true.
        if (pdfFragment.getConfiguration() != null && !pdfFragment.getConfiguration().allowsMultipleBookmarksPerPage()) {
            PdfDocument currentDocument = this.currentDocument;
            Iterable<Bookmark> bookmarks = currentDocument == null ? Collections.emptyList() : currentDocument.getBookmarkProvider().getBookmarks();
            for (Bookmark bookmark : bookmarks) {
                // Bookmarks without a page index never block a page.
                if (bookmark.pageIndex != null && bookmark.pageIndex.intValue() == currentPageIndex) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void addBookmark() {
        int currentPageIndex = pdfFragment.getPageIndex();

        // A negative page index means no page is current, so nothing is added and no error is
        // raised.
        if (currentDocument == null || currentPageIndex < 0) {
            return;
        }

        // No per-page limit is checked here; canAddBookmark holds that rule.
        final Bookmark bookmark = new Bookmark(currentPageIndex);

        // Deliver the completion of the add operation on the main thread.
        CompletionTask addTask = currentDocument.getBookmarkProvider().addBookmark(bookmark);
        TaskScheduler mainThread = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(mainThread, "scheduler is null");
        // The subscriber below runs on the main thread, not on the thread that finished the add.
        CompletionTask observedTask = new CompletableObserveOn(addTask, mainThread);
        AssemblyHook hook = AssemblyHooks.completableHook;
        // If a global completable hook is installed, it may wrap the task; otherwise the observed
        // task is used unchanged.
        CompletionTask assembledTask = hook != null ? (CompletionTask) AssemblyHooks.apply(hook, observedTask) : observedTask;
        // This callback runs only after the provider finishes the add successfully, and only then
        // is the listener notified.
        assembledTask.subscribe(() -> {
            b.c().a("add_bookmark").a(bookmark).a();
            onBookmarkAdded(bookmark);
        });
    }

    @Override
    public boolean removeBookmark(Bookmark bookmark) {
        // Returns false without a document; otherwise the provider's result decides, and the
        // chained call below runs only on an actual removal.
        boolean bookmarkRemoved = currentDocument != null && currentDocument.getBookmarkProvider().removeBookmark(bookmark);
        if (bookmarkRemoved) {
            b.c().a("remove_bookmark").a(bookmark).a();
        }
        return bookmarkRemoved;
    }

    @Override
    public void renameBookmark(Bookmark bookmark, String name) {
        // Locking on the bookmark keeps the name, the dirty flag and the change notification
        // together with respect to other writers on the same lock.
        synchronized (bookmark) {
            // TextUtils.equals treats two nulls as equal, so setting the same name leaves dirty
            // unset and fires no change.
            if (!TextUtils.equals(bookmark.name, name)) {
                bookmark.name = name;
                bookmark.dirty = true;
                Bookmark.OnChangeListener changeListener = bookmark.changeListener;
                if (changeListener != null) {
                    changeListener.onBookmarkChanged();
                }
            }
        }
        // This runs even when the name was unchanged.
        b.c().a("rename_bookmark").a(bookmark).a();
    }

    @Override
    public void sortBookmark(Bookmark bookmark, int sortKey) {
        synchronized (bookmark) {
            Number currentSortKey = bookmark.sortKey;
            // A null key counts as different. Going from 2 to 5 marks the bookmark dirty and
            // notifies it; setting 5 again does nothing.
            if (currentSortKey == null || currentSortKey.intValue() != sortKey) {
                bookmark.sortKey = sortKey;
                bookmark.dirty = true;
                Bookmark.OnChangeListener changeListener = bookmark.changeListener;
                if (changeListener != null) {
                    changeListener.onBookmarkChanged();
                }
            }
        }

        b.c().a("sort_bookmark").a(bookmark).a();
    }

    @Override
    public List<Bookmark> getBookmarks() {
        // Without a document an empty list is returned, never null.
        return currentDocument == null ? Collections.emptyList() : currentDocument.getBookmarkProvider().getBookmarks();
    }

    @Override
    public void setListener(BookmarkView.BookmarkListener listener) {
        c.a(listener, "listener");
        this.listener = listener;
        if (currentDocument != null) {
            currentDocument.getBookmarkProvider().addListener(this);
        }
        pdfFragment.addDocumentListener(this);
    }

    @Override
    public void removeListener(BookmarkView.BookmarkListener listener) {
        c.a(listener, "listener");
        // The field is cleared whatever listener is passed, and both registrations are dropped, so
        // no events flow until setListener is called again.
        this.listener = null;
        if (currentDocument != null) {
            currentDocument.getBookmarkProvider().removeListener(this);
        }
        pdfFragment.removeDocumentListener(this);
    }

    @Override
    public void onDocumentLoaded(PdfDocument document) {
        // Detaching from the old provider first keeps the previous document's bookmark events away
        // from the listener.
        if (currentDocument != null) {
            currentDocument.getBookmarkProvider().removeListener(this);
        }
        document.getBookmarkProvider().addListener(this);
        currentDocument = document;

        // Pushes the new document's full bookmark list so the view reflects it at once.
        onBookmarksChanged(document == null ? Collections.emptyList() : document.getBookmarkProvider().getBookmarks());
    }

    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
    }

    @Override
    public boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent event, PointF motionPoint, PageClickContext clickContext) {
        return false;
    }

    @Override
    public boolean onDocumentClick() {
        return false;
    }

    @Override
    public void onPageUpdated(PdfDocument document, int pageIndex) {
    }

    @Override
    public void onPageChanged(PdfDocument document, int pageIndex) {
    }

    @Override
    public void onDocumentZoomed(PdfDocument document, int pageIndex, float scaleFactor) {
    }

    @Override
    public boolean onDocumentSave(PdfDocument document, SaveOptions saveOptions) {
        return true;
    }

    @Override
    public void onDocumentSaved(PdfDocument document) {
    }

    @Override
    public void onDocumentSaveFailed(PdfDocument document, Throwable exception) {
    }

    @Override
    public void onDocumentSaveCancelled(PdfDocument document) {
    }

    @Override
    public void onBookmarkAdded(Bookmark bookmark) {
        // Reading the field once means a concurrent removeListener cannot null it between the
        // check and the call.
        BookmarkView.BookmarkListener listener = this.listener;
        if (listener != null) {
            listener.onBookmarkAdded(bookmark);
        }
    }

    @Override
    public void onBookmarksChanged(List<Bookmark> bookmarks) {
        BookmarkView.BookmarkListener listener = this.listener;
        if (listener != null) {
            listener.onBookmarksChanged(bookmarks);
        }
    }

    @Override
    public void openBookmark(Bookmark bookmark) {
        Number pageIndex = bookmark.pageIndex;
        // A bookmark without a page index cannot be opened and is ignored silently.
        if (pageIndex == null) {
            return;
        }
        b.c().a("tap_bookmark_in_bookmark_list").a(bookmark).a();
        // The page change is placed between beginNavigation and endNavigation.
        pdfFragment.beginNavigation();
        pdfFragment.setPageIndex(pageIndex.intValue(), true);
        pdfFragment.endNavigation();
    }
}
