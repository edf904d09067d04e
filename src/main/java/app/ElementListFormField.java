/*
 * Concrete form field whose getElements narrows the inherited list to FieldElement elements by an
 * unchecked cast of that same list.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class ElementListFormField extends ElementsFormField {
    ElementListFormField(int dynamicFileId, NativeFormField nativeFormField) {
        super(dynamicFileId, nativeFormField);
    }

    @Override
    public final List<? extends FieldElement> getElements() {
        return (List<? extends FieldElement>) super.getElements();
    }
}
