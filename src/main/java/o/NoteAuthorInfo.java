package o;

import com.pspdfkit.annotations.note.AuthorState;
import com.pspdfkit.framework.c;

import java.util.Date;
import java.util.Objects;

/**
 * A class that represents the note author info.
 */
public final class NoteAuthorInfo {

    /**
     * The state that the author set for the specific note.
     */
    public final AuthorState authorState;

    /**
     * The author's name.
     */
    public final String name;

    /**
     * The date when the author set this state.
     */
    public final Date date;

    /**
     * A constructor of {@link NoteAuthorInfo} which can accept a {@code null} value for the {@code name}.
     *
     * @param name The author's name.
     * @param authorState The {@link AuthorState} that this author has set for a specific note.
     * @param date The date that this author set this state.
     */
    public NoteAuthorInfo(String name, AuthorState authorState, Date date) {
        c.a(authorState, "authorState");
        this.name = name;
        this.authorState = authorState;
        if (date != null) {
            // Copies the date so later changes to the caller's Date object cannot alter this
            // instance after equals or hashCode have used it.
            this.date = new Date(date.getTime());
        } else {
            this.date = null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoteAuthorInfo)) {
            return false;
        }
        NoteAuthorInfo noteAuthorInfo = (NoteAuthorInfo)obj;

        // Name and date go through Objects.equals, so two nulls count as equal, while authorState
        // is compared by reference.
        return (!Objects.equals(this.name, noteAuthorInfo.name) ||
                this.authorState != noteAuthorInfo.authorState ||
                !Objects.equals(this.date, noteAuthorInfo.date)) ? false : true;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal instances hash alike; null name or date
        // is accepted.
        return Objects.hash(this.name, this.authorState, this.date);
    }
}
