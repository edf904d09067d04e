/*
 * Combo-box form element that reads its editable and spell-check state from the native field's
 * choice flags. A custom value can be written only while the field is editable.
 */
package common;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormChoiceFlags;
import com.pspdfkit.framework.uf;

public class ComboBoxWidget extends ChoiceElementBase {
    ComboBoxWidget(ComboBoxFieldModel nativeFormElement, FormWidget pageView) {
        super(nativeFormElement, pageView);
    }

    @Override // common.ChoiceElementBase
    public final FormType getFormType() {
        return FormType.COMBOBOX;
    }

    /**
     * @see NativeFormChoiceFlags#EDIT
     */
    public final boolean isEditable() {
        return getFormField().nativeField.getChoiceFlags().contains(NativeFormChoiceFlags.EDIT);
    }

    /**
     * @see NativeFormChoiceFlags#DO_NOT_SPELL_CHECK
     */
    public final boolean isSpellCheckEnabled() {
        // Spell check is on unless DO_NOT_SPELL_CHECK is present, so an empty flag set means it is
        // enabled.
        return !getFormField().nativeField.getChoiceFlags().contains(NativeFormChoiceFlags.DO_NOT_SPELL_CHECK);
    }

    /**
     * Returns true only when the new value was written. It returns false when EDIT is absent, or
     * when uf.a returns true for the new value and the current custom value.
     */
    public final boolean updateCustomValue(String str) {
        if (getFormField().nativeField.getChoiceFlags().contains(NativeFormChoiceFlags.EDIT)) {
            if (uf.a(str, formField.nativeField.getNativeFormControl().getCustomValue())) {
                return false;
            }
            formField.nativeField.getNativeFormControl().setCustomValue(str);
            return true;
        }
        return false;
    }

    @Override // common.ChoiceElementBase
    public final FormFieldModel getWidget() {
        // Casts the base class's form field to ComboBoxFieldModel.
        return (ComboBoxFieldModel) super.getFormField();
    }
}
