/*
 * Contract for a condition that is checked against a Context, against a RequirementTarget, or with
 * no argument.
 */
package o;

import android.content.Context;

public interface Requirement {
    boolean check(Context context);

    boolean isSatisfied(RequirementTarget target);

    boolean isSatisfied();
}
