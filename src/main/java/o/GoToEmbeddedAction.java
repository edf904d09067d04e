/*
 * Immutable action of type GOTO_EMBEDDED that holds an embedded PDF path, a page index and a
 * new-window flag, and passes the action list it is given to BaseAction. Equality and hashing use
 * just these three fields, so two instances with different lists still compare equal.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;

public final class GoToEmbeddedAction extends BaseAction {

    public final String pdfPath;
    public final int pageIndex;
    public final boolean newWindow;

    @Override
    public final boolean equals(Object obj) {
        // Paths are compared null-safely: two null paths count as equal, and a null path never
        // equals a non-null one.
        boolean areEqual;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToEmbeddedAction)) {
            return false;
        }
        GoToEmbeddedAction gotoEmbeddedAction = (GoToEmbeddedAction) obj;
        // The cheap primitive fields are checked first so the string comparison runs only when
        // they already match.
        if (this.pageIndex != gotoEmbeddedAction.pageIndex) {
            return false;
        }
        if (this.newWindow != gotoEmbeddedAction.newWindow) {
            return false;
        }
        String path = this.pdfPath;
        String otherPath = gotoEmbeddedAction.pdfPath;
        if (path != null) {
            areEqual = path.equals(otherPath);
        } else {
            areEqual = otherPath == null;
        }
        return areEqual;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        String path = this.pdfPath;
        if (path != null) {
            hashCode = path.hashCode();
        } else {
            hashCode = 0;
        }
        // Combines the fields in the same order as equals, with a null path contributing 0; for
        // example null, page 2, newWindow true gives (0*31+2)*31+1 = 63.
        return (31 * ((hashCode * 31) + this.pageIndex)) + (this.newWindow ? 1 : 0);
    }

    @Override
    public final ActionType getType() {
        return ActionType.GOTO_EMBEDDED;
    }

    @Override
    public final String toString() {
        return a.a(a.a("GoToEmbeddedAction{pdfPath='"), this.pdfPath, '\'', ", pageIndex=").append(this.pageIndex)
                .append(", newWindow=").append(this.newWindow).append("}").toString();
    }

    public GoToEmbeddedAction(String pdfPath, int pageIndex, boolean newWindow, List<BaseAction> list) {
        super(list);
        this.pdfPath = pdfPath;
        this.pageIndex = pageIndex;
        this.newWindow = newWindow;
    }
}
