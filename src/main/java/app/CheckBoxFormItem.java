/*
 * Form element item for a checkbox field that adds only the CHECKBOX form type.
 */
package app;

import com.pspdfkit.forms.FormType;

public class CheckBoxFormItem extends FormElementItem {

    CheckBoxFormItem(FormFieldEntry formElement, PageProvider pageProvider) {
        super(formElement, pageProvider);
    }

    @Override
    public final FormType getType() {
        return FormType.CHECKBOX;
    }
}
