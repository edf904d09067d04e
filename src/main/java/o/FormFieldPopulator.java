/*
 * Builds form-field wrappers and tab-order items for each document counted by the listener, using
 * data from the native form manager. The constructor runs in three passes. First it wraps every
 * native field into a per-document map keyed by fully qualified name and into a flat list. Then it
 * creates one item per field annotation, dropping fields that have none. Last it chains each
 * document's items into a doubly linked tab order that follows the native widget IDs and continues
 * across documents. Later, getOrCreateFormField adds a single field, and buildTabOrder rebuilds
 * one document's chain.
 */
package o;

import android.util.SparseArray;

import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.i;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormManager;
import com.pspdfkit.framework.jni.NativeTabOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FormFieldPopulator
{
    /**
     * Gives the document count and the annotation provider, and is handed to signature fields.
     */
    final ha annotationChangeListener;
    /**
     * One map per document index, keyed by field fqn.
     */
    List<Map<String, FormFieldWrapper>> fieldMaps;
    List<FormFieldWrapper> allFields;
    /**
     * Per document, items keyed by the int taken from their annotation's object number, so an
     * annotation yields at most one item per document.
     */
    List<SparseArray<TabOrderItem>> itemsByDocument;
    /**
     * Every item created, across all documents, in creation order.
     */
    List<TabOrderItem> allItems;
    /**
     * Per-document tab order; an immutable empty list until buildTabOrder finds widget IDs, after
     * which it is replaced rather than mutated.
     */
    private List<List<TabOrderItem>> tabOrders;
    private final NativeFormManager formManager;
    /**
     * Fixed at construction; every per-document list is sized and indexed by it.
     */
    private final int documentCount;
    
    FormFieldPopulator(final ha annotationChangeListener, final NativeFormManager formManager) {
        this.annotationChangeListener = annotationChangeListener;
        this.formManager = formManager;
        this.documentCount = annotationChangeListener.getDocumentSources().size();
        this.fieldMaps = new ArrayList<Map<String, FormFieldWrapper>>(this.documentCount);
        this.allFields = new ArrayList<FormFieldWrapper>();
        this.itemsByDocument = new ArrayList<SparseArray<TabOrderItem>>(this.documentCount);
        this.allItems = new ArrayList<TabOrderItem>();
        this.tabOrders = new ArrayList<List<TabOrderItem>>(this.documentCount);
        // Per-document containers are created up front so later passes can call get and set by
        // document index.
        for (int documentIndex = 0; documentIndex < this.documentCount; ++documentIndex) {
            this.fieldMaps.add(new HashMap<String, FormFieldWrapper>());
            this.itemsByDocument.add(new SparseArray<TabOrderItem>());
            this.tabOrders.add(Collections.<TabOrderItem>emptyList());
        }
        // The outer list's index is used as the document index.
        final ArrayList<ArrayList<NativeFormField>> formFields = this.formManager.getFormFields();
        // A null result leaves every document with empty maps and no items.
        if (formFields != null) {
            for (int i = 0; i < formFields.size(); ++i) {
                final ArrayList<NativeFormField> list = formFields.get(i);
                final Map<String, FormFieldWrapper> map = this.fieldMaps.get(i);
                for (final NativeFormField nativeFormField : list) {
                    final FormFieldWrapper fieldWrapper = createFormField(this.annotationChangeListener, i, nativeFormField);
                    // put replaces an earlier wrapper with the same fqn in the map, while
                    // allFields keeps both.
                    map.put(fieldWrapper.fqn, fieldWrapper);
                    this.allFields.add(fieldWrapper);
                }
            }
        }
        for (int j = 0; j < this.documentCount; ++j) {
            final Map<String, FormFieldWrapper> fieldMap = this.fieldMaps.get(j);
            List<FormFieldWrapper> fields;
            if (fieldMap != null) {
                // Values are copied into a new list because createItems removes annotation-less
                // fields from this same map, which would break iteration over the live values
                // view.
                fields = new ArrayList<FormFieldWrapper>(fieldMap.values());
            }
            else {
                fields = Collections.emptyList();
            }
            this.createItems(fields, j);
        }
        // Runs after every document has items, in ascending order. Each build links only to
        // already-built neighbours. Example: documents 0 and 2 have items and 1 has none. Building
        // 2 calls linkNeighbours(1, 2), which steps back from empty 1 to 0 and links document 0's
        // last item to document 2's first.
        for (int documentIndex = 0; documentIndex < this.documentCount; ++documentIndex) {
            this.buildTabOrder(documentIndex);
        }
    }
    
    /**
     * Picks the wrapper subclass from the native type's ordinal; any ordinal outside 1 to 7 gets
     * the base wrapper, and only the signature variant receives the listener.
     */
    private static FormFieldWrapper createFormField(final ha annotationChangeListener, final int documentIndex, final NativeFormField nativeFormField) {
        switch (nativeFormField.getType().ordinal()) {
            case 1:
                return new ButtonFormField(documentIndex, nativeFormField);
            case 2:
                return new CheckBoxFormField(documentIndex, nativeFormField);
            case 3:
                return new RadioButtonFormField(documentIndex, nativeFormField);
            case 4:
                return new TextFormField(documentIndex, nativeFormField);
            case 5:
                return new ComboBoxFormField(documentIndex, nativeFormField);
            case 6:
                return new ListBoxFormField(documentIndex, nativeFormField);
            case 7:
                return new SignatureFormField(annotationChangeListener, documentIndex, nativeFormField);
            default:
                return new FormFieldWrapper(documentIndex, nativeFormField);
        }
    }
    
    // Links the last item of the nearest non-empty tab order at or before fromDocument
    // to the first item of the nearest non-empty tab order at or after toDocument.
    private void linkNeighbours(int fromDocument, final int toDocument) {
        // Ends outside the document range do nothing: -1 when building document 0, and
        // documentCount when building the last one.
        if (fromDocument < 0 || toDocument >= this.documentCount) {
            return;
        }
        List<TabOrderItem> list;
        // Steps backwards until a non-empty order is found or index 0 is reached.
        for (list = this.tabOrders.get(fromDocument); fromDocument > 0 && list.isEmpty(); list = this.tabOrders.get(--fromDocument)) {}
        if (list.isEmpty()) {
            return;
        }
        // Scans forward; i is advanced after each read, so the loop stops once the last document
        // has been read.
        int i = toDocument;
        List<TabOrderItem> nextList;
        while (true) {
            nextList = this.tabOrders.get(i);
            ++i;
            if (i >= this.documentCount || !nextList.isEmpty()) {
                break;
            }
        }
        // When every later document is empty, nothing is linked.
        if (nextList.isEmpty()) {
            return;
        }
        final TabOrderItem tabOrderItem = list.get(list.size() - 1);
        final TabOrderItem nextItem = nextList.get(0);
        // Only these two pointers change; the other ends of both chains keep their links.
        tabOrderItem.next = nextItem;
        nextItem.previous = tabOrderItem;
    }
    
    /**
     * For each field, asks the annotation provider for its annotations and reuses or creates one
     * item per annotation. New items are cast to the subclass matching the field's type ordinal,
     * so each cast succeeds only if that ordinal agrees with the subclass chosen in
     * createFormField. Calling it again for the same field reuses existing items and rebuilds only
     * the field's items list.
     */
    private void createItems(final List<FormFieldWrapper> list, final int documentIndex) {
        if (list.isEmpty()) {
            return;
        }
        final SparseArray<TabOrderItem> sparseArray = this.itemsByDocument.get(documentIndex);
        for (final FormFieldWrapper formFieldWrapper : list) {
            final List<FormAnnotation> annotations = ((i)this.annotationChangeListener.getAnnotationProvider()).a(formFieldWrapper);
            final List<TabOrderItem> items = new ArrayList<TabOrderItem>(annotations.size());
            for (final FormAnnotation annotation : annotations) {
                // Null annotations are skipped and give no item.
                if (annotation != null) {
                    TabOrderItem tabOrderItem = sparseArray.get(annotation.objectNumber.a(0, Integer.MIN_VALUE).intValue());
                    // An existing item is reused, and allItems grows only when a new item is made.
                    if (tabOrderItem == null) {
                        switch (formFieldWrapper.type.ordinal()) {
                            case 1: {
                                tabOrderItem = new ButtonItem((ButtonFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 2: {
                                tabOrderItem = new CheckBoxItem((CheckBoxFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 3: {
                                tabOrderItem = new RadioButtonItem((RadioButtonFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 4: {
                                tabOrderItem = new TextItem((TextFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 5: {
                                tabOrderItem = new ComboBoxItem((ComboBoxFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 6: {
                                tabOrderItem = new ListBoxItem((ListBoxFormField)formFieldWrapper, annotation);
                                break;
                            }
                            case 7: {
                                tabOrderItem = new SignatureItem((SignatureFormField)formFieldWrapper, annotation);
                                break;
                            }
                            default: {
                                tabOrderItem = new GenericTabOrderItem(formFieldWrapper, annotation);
                                break;
                            }
                        }
                        sparseArray.put(annotation.objectNumber.a(0, Integer.MIN_VALUE).intValue(), tabOrderItem);
                        this.allItems.add(tabOrderItem);
                    }
                    // Holds reused and new items alike, in the provider's annotation order.
                    items.add(tabOrderItem);
                }
            }
            // Fields without any annotation are dropped.
            if (items.isEmpty()) {
                this.allFields.remove(formFieldWrapper);
                this.fieldMaps.get(documentIndex).remove(formFieldWrapper.fqn);
            }
            else {
                // Replaces any earlier list on each call.
                formFieldWrapper.items = Collections.unmodifiableList(items);
            }
        }
    }
    
    /**
     * Looks the field up by FQN and creates and registers it if absent. It then always recomputes
     * the items, so an annotation-less field is removed from the map and allFields yet still
     * returned. New items join no tab order until buildTabOrder runs for that document.
     */
    final FormFieldWrapper getOrCreateFormField(final int documentIndex, final NativeFormField nativeFormField) {
        FormFieldWrapper formFieldWrapper;
        if ((formFieldWrapper = this.fieldMaps.get(documentIndex).get(nativeFormField.getFQN())) == null) {
            formFieldWrapper = createFormField(this.annotationChangeListener, documentIndex, nativeFormField);
            this.fieldMaps.get(documentIndex).put(formFieldWrapper.fqn, formFieldWrapper);
            this.allFields.add(formFieldWrapper);
        }
        this.createItems(Collections.singletonList(formFieldWrapper), documentIndex);
        return formFieldWrapper;
    }
    
    /**
     * Rebuilds one document's chain from the native widget IDs, skipping IDs that have no item. A
     * null or empty ID list returns early, leaving the previous order and links untouched.
     */
    final void buildTabOrder(final int documentIndex) {
        final NativeTabOrder tabOrderForProvider = this.formManager.getTabOrderForProvider(documentIndex);
        if (tabOrderForProvider.getWidgetIDs() == null || tabOrderForProvider.getWidgetIDs().isEmpty()) {
            return;
        }
        final SparseArray<TabOrderItem> sparseArray = this.itemsByDocument.get(documentIndex);
        final ArrayList<TabOrderItem> list = new ArrayList<TabOrderItem>(tabOrderForProvider.getWidgetIDs().size());
        // Starting at null clears the first item's previous link.
        TabOrderItem previous = null;
        for (final Integer widgetId : tabOrderForProvider.getWidgetIDs()) {
            final TabOrderItem tabOrderItem = sparseArray.get(widgetId.intValue());
            if (tabOrderItem == null) {
                continue;
            }
            tabOrderItem.previous = previous;
            if (previous != null) {
                previous.next = tabOrderItem;
            }
            list.add(tabOrderItem);
            previous = tabOrderItem;
        }
        // Clears a stale next link left by an earlier build or neighbour link; linkNeighbours
        // below may then point it at the next document's first item.
        if (previous != null) {
            previous.next = null;
        }
        this.tabOrders.set(documentIndex, list);
        // Links the nearest earlier non-empty document to this one, then this one to the nearest
        // later non-empty document.
        this.linkNeighbours(documentIndex - 1, documentIndex);
        this.linkNeighbours(documentIndex, documentIndex + 1);
    }
}
