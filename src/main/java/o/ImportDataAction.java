package o;

import com.pspdfkit.annotations.actions.ActionType;

import java.util.List;

/**
 * Form action that is used to import data to form fields.
 */
public final class ImportDataAction extends FormAction {
    /**
     * Adds no state of its own; only the action queue is passed to the superclass.
     */
    public ImportDataAction(List<FormAction> initialQueue) {
        super(initialQueue);
    }

    @Override
    public final ActionType getType() {
        return ActionType.IMPORT_DATA;
    }
}
