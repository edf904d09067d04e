/*
 * Builds and edits the document-information data for a PdfContext. getDocumentInfo returns a
 * Single that, when subscribed, reads the PDF metadata on the render queue scheduler and yields
 * three groups: content (title, author, subject, page binding, keywords), changes (dates, creator,
 * producer) and size (page count, file size). applyDocumentInfoItem writes one edited item back
 * into the metadata or page binding. saveDocumentInfo saves the document if modified on a document
 * scheduler, then notifies registered listeners on the main thread.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.text.format.Formatter;

import androidx.core.os.ConfigurationCompat;

import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.framework.ui.documentinfo.PageBindingItem;
import com.prirero.copaa17.R;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import common.DocumentInfoListener;
import common.DocumentMetadata;

public class DocumentInfoPresenter implements DocumentInfoProvider {
    private final Context context;
    private final PdfContext document;
    private final ListenerList<DocumentInfoListener> listeners = new ListenerList<>();

    public DocumentInfoPresenter(Context context, PdfContext pdfContext) {
        this.context = context;
        this.document = pdfContext;
    }

    public Single<List<DocumentInfoGroup>> getDocumentInfo() {
        // fromCallable defers all metadata reads until subscription. Wrapping the Single in
        // SingleSubscribeOn via RxJavaPlugins.onAssembly is what Single.subscribeOn does, so the
        // load runs on the render queue scheduler. The subscriber chooses its own observation
        // thread.
        Single<List<DocumentInfoGroup>> documentInfo = Single.fromCallable(this::loadDocumentInfoGroups);
        Scheduler scheduler = ServiceLocator.getRenderQueue().getScheduler();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(documentInfo, scheduler));
    }

    private List<DocumentInfoGroup> loadDocumentInfoGroups() {
        ArrayList<DocumentInfoItem> items = new ArrayList<>();
        // Objects.toString with a default turns missing metadata fields into empty strings rather
        // than the text "null".
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.TITLE, this.context.getString(2132017558), Objects.toString(this.document.getPdfMetadata().getTitle(), ""), true));
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.AUTHOR, this.context.getString(2132017546), Objects.toString(this.document.getPdfMetadata().getAuthor(), ""), true));
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.SUBJECT, this.context.getString(2132017557), Objects.toString(this.document.getPdfMetadata().getSubject(), ""), true));
        items.add(new PageBindingItem(this.context, this.document.getPageBinding()));
        // Keywords are joined with ", ", so [a, b, c] becomes "a, b, c". A null list gives an
        // empty string. applyDocumentInfoItem splits this format back apart.
        StringBuilder sb = new StringBuilder();
        List<String> keywords = this.document.getPdfMetadata().getKeywords();
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                sb.append(keywords.get(i));
                if (i < keywords.size() - 1) {
                    sb.append(", ");
                }
            }
        }
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.KEYWORDS, this.context.getString(2132017552), sb.toString(), true));
        ArrayList<DocumentInfoGroup> groups = new ArrayList<>();
        DocumentInfoGroup.GroupKind contentKind = DocumentInfoGroup.GroupKind.CONTENT;
        groups.add(new DocumentInfoGroup(contentKind, this.context.getString(2132017548), R.drawable.pspdf__ic_outline, items));
        // A fresh list is assigned so the content group keeps its own items and the changes group
        // starts empty.
        items = new ArrayList<>();
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.CREATION_DATE, this.context.getString(2132017550), formatDate(this.document.getPdfMetadata().getCreationDate()), false));
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.MODIFICATION_DATE, this.context.getString(2132017553), formatDate(this.document.getPdfMetadata().getModificationDate()), false));
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.CREATOR, this.context.getString(2132017549), Objects.toString(this.document.getPdfMetadata().getCreator(), ""), false));
        items.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.PRODUCER, this.context.getString(2132017556), Objects.toString(this.document.getPdfMetadata().getProducer(), ""), false));
        DocumentInfoGroup.GroupKind changesKind = DocumentInfoGroup.GroupKind.CHANGES;
        groups.add(new DocumentInfoGroup(changesKind, this.context.getString(2132017547), R.drawable.pspdf__ic_info, items));
        ArrayList<DocumentInfoItem> sizeItems = new ArrayList<>();
        sizeItems.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.NUMBER_OF_PAGES, this.context.getString(2132017555), Objects.toString(Integer.valueOf(this.document.getPageCount())), false));
        // The document source's size is turned into a human-readable string with a unit by
        // Android's Formatter.
        sizeItems.add(new DocumentInfoItem(DocumentInfoItem.ItemKind.FILE_SIZE, this.context.getString(2132017551), Objects.toString(Formatter.formatFileSize(this.context, ViewUtils.getDocumentSize(this.document.getDocumentSource())), ""), false));
        DocumentInfoGroup.GroupKind sizeKind = DocumentInfoGroup.GroupKind.SIZE;
        groups.add(new DocumentInfoGroup(sizeKind, this.context.getString(2132017725), R.drawable.pspdf__ic_size, sizeItems));
        return groups;
    }

    public void saveDocumentInfo() {
        Single<Boolean> saveSingle = Single.fromCallable(this.document::saveIfModified);
        Scheduler saveScheduler = this.document.getScheduler(5);
        ObjectHelper.requireNonNull(saveScheduler, "scheduler is null");
        Single<Boolean> subscribedSingle = RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(saveSingle, saveScheduler));
        Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(mainThreadScheduler, "scheduler is null");
        // The save result is delivered on the main thread. Errors go to
        // Functions.IconCompatParcelizer.
        RxJavaPlugins.onAssembly(new SingleObserveOn<>(subscribedSingle, mainThreadScheduler)).subscribe(this::notifyChangesSaved, Functions.IconCompatParcelizer);
    }

    /**
     * The saved flag is not inspected, so listeners are notified after every save attempt that
     * completes, whether or not anything was written.
     */
    private void notifyChangesSaved(Boolean saved) {
        if (this.listeners.isEmpty()) {
            return;
        }
        Iterator<DocumentInfoListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onDocumentInfoChangesSaved(this.document);
        }
    }

    public void addListener(DocumentInfoListener documentInfoListener) {
        this.listeners.add(documentInfoListener);
    }

    public void removeListener(DocumentInfoListener documentInfoListener) {
        this.listeners.remove(documentInfoListener);
    }

    public void applyDocumentInfoItem(DocumentInfoItem documentInfoItem) {
        DocumentMetadata pdfMetadata = this.document.getPdfMetadata();
        // The switch is on the enum ordinal, so these cases depend on ItemKind's declaration
        // order. Ordinal 14 is treated as a PageBindingItem and cast accordingly. Any other
        // ordinal is ignored.
        switch (documentInfoItem.getKind().ordinal()) {
            case 0:
                pdfMetadata.setTitle(documentInfoItem.getValue(this.context));
                return;
            case 1:
                pdfMetadata.setAuthor(documentInfoItem.getValue(this.context));
                return;
            case 2:
                pdfMetadata.setSubject(documentInfoItem.getValue(this.context));
                return;
            case 3:
                // The text is split on a comma followed by one whitespace character, the inverse
                // of the join above. For example, "a, b,c" becomes ["a", "b,c"].
                pdfMetadata.setKeywords(Arrays.asList(documentInfoItem.getValue(this.context).split(",\\s")));
                return;
            case 14:
                // The page binding entry
                this.document.setPageBinding(((PageBindingItem) documentInfoItem).getPageBinding());
                return;
            default:
                return;
        }
    }

    private String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        // Styles 1 and 3 are DateFormat.LONG for the date and DateFormat.SHORT for the time,
        // formatted in the first locale of the current configuration.
        return DateFormat.getDateTimeInstance(1, 3, ConfigurationCompat.getLocales(this.context.getResources().getConfiguration()).get(0)).format(date);
    }
}
