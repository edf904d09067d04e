package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

/**
 * A base class for form fields that wrap a {@link NativeFormField}.
 */
public abstract class FormFieldListItem extends NativeFormFieldItem {

    FormFieldListItem(int fieldIndex, NativeFormField nativeFormField) {
        super(fieldIndex, nativeFormField);
    }

    @Override
    public List<? extends FormElementItem> getFormElements() {
        // The cast is unchecked, so the element type of the list is not verified at runtime.
        return (List<? extends FormElementItem>) super.getFormElements();
    }
}
