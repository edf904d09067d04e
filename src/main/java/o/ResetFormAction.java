/*
 * Reset-form action that holds field names, passed to FieldsFormAction, and a flag reported by
 * shouldExcludeFormFields. Equality, hashing and toString extend the parent's versions with that
 * flag, so two actions with the same fields but different flags are not equal.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;
import java.util.Objects;

/**
 * Form action that is used to reset form fields.
 */
public final class ResetFormAction extends FieldsFormAction {
    public final boolean excludeFormFields;
    public ResetFormAction(List<String> fields, boolean bExclude, List<FormAction> initialQueue) {
        super(fields, initialQueue);
        excludeFormFields = bExclude;
    }

    @Override
    public final boolean shouldExcludeFormFields() {
        return excludeFormFields;
    }

    @Override
    public final ActionType getType() {
        return ActionType.RESET_FORM;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails this instanceof test and returns false.
        if (!(o instanceof ResetFormAction)) {
            return false;
        }
        // The parent compares the shared field data first, and only then is the flag compared.
        if (!super.equals(o)) {
            return false;
        }

        ResetFormAction that = (ResetFormAction) o;

        return excludeFormFields == that.excludeFormFields;
    }

    @Override
    public final int hashCode() {
        // Hashing the parent's hash together with the flag keeps hashCode consistent with equals,
        // so equal actions give equal hashes.
        return Objects.hash(super.hashCode(), excludeFormFields);
    }

    @Override
    public final String toString() {
        return a.a("ResetFormAction{").append(super.toString()).append(", excludeFormFields=").append(excludeFormFields).append("}").toString();
    }
}
