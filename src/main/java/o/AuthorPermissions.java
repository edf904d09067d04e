/*
 * Holds a map from author states to lists of strings together with one author state, both stored
 * as given in public final fields.
 */
package o;

import com.pspdfkit.annotations.note.AuthorState;

import java.util.List;
import java.util.Map;

public final class AuthorPermissions {

    public final Map<AuthorState, List<String>> permissions;

    public final AuthorState state;

    public AuthorPermissions(
            Map<AuthorState, List<String>> permissions,
            AuthorState state) {
        this.permissions = permissions;
        this.state = state;
    }
}
