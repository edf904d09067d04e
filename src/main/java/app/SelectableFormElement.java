/*
 * Form element over a selectable field that writes selected indexes straight to the field's native
 * form control.
 */
package app;

import com.pspdfkit.framework.c;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableFormElement extends FormElementBase {
    SelectableFormElement(SelectableFormField formField, FieldWidget widget) {
        super(formField, widget);
    }

    public SelectableFormField getSelectableFormField() {
        return (SelectableFormField) super.getFormField();
    }

    public final void setSelectedIndexes(List<Integer> selectedIndexes) {
        c.a((Object) selectedIndexes, "selectedIndexes");
        // Nothing is written when the list equals the control's current selection element by
        // element.
        if (selectedIndexes.equals(this.formField.nativeField.getNativeFormControl().getSelectedIndexes())) {
            return;
        }
        // The native setter takes an ArrayList, so other lists are copied into one, while an
        // ArrayList is handed over as is.
        if (!(selectedIndexes instanceof ArrayList)) {
            this.formField.nativeField.getNativeFormControl().setSelectedIndexes(new ArrayList<>(selectedIndexes));
        } else {
            this.formField.nativeField.getNativeFormControl().setSelectedIndexes((ArrayList) selectedIndexes);
        }
    }

    @Override
    public NativeBackedFormField getFormField() {
        return getSelectableFormField();
    }
}
