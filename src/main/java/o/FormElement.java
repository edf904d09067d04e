/*
 * Base for a form element tied to one widget of a form, with next and previous links to
 * neighbouring elements. Equality and hashing use only the form and the widget, so the links never
 * affect them.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.c;

public abstract class FormElement {
    public final FormFields form;
    public FormElement next;
    public FormElement previous;
    public final FormWidget widget;

    FormElement(FormFields formFields, FormWidget formWidget) {
        this.form = formFields;
        this.widget = formWidget;
    }

    public abstract FormType getFormType();

    public FormFields getForm() {
        return this.form;
    }

    public final String getName() {
        FormFields formFields = this.form;
        c.a(this, "formElement");
        // Looks up the native field name by the widget index stored under key 0, passing
        // Integer.MIN_VALUE when none is stored; an element no longer among the form's elements
        // gets an empty string.
        return formFields.getElements().contains(this) ? formFields.document.getNativeFormField().getNameForAnnotationWidgetId(this.widget.widgetIndexes.getOrDefault(0, Integer.valueOf(Integer.MIN_VALUE)).intValue()) : "";
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof FormElement) && this.widget.equals(((FormElement) obj).widget) && this.form.equals(((FormElement) obj).form));
    }

    @Override
    public int hashCode() {
        return this.form.hashCode() + this.widget.hashCode() * 31;
    }
}
