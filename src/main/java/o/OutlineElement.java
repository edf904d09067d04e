/*
 * Outline entry holding title, color, style, enabled flag, action, description and child elements,
 * with a Builder that carries defaults for the same fields. Equality and hashing use only title,
 * color, style and action, so two entries that differ only in children, description or enabled
 * compare equal.
 */
package o;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A single element of the document outline.
 */
public class OutlineElement {
    /**
     * Builder state for an {@link OutlineElement}.
     */
    public static final class Builder {
        public int color;
        public List<OutlineElement> children;
        public String description;
        public boolean enabled;
        public int style;
        public String title;
        public OutlineAction action;

        /**
         * Starts with the fixed color default, style 0, disabled, no action or description and an
         * empty immutable child list.
         */
        public Builder(final String title) {
            super();
            this.color = -16777216;
            this.style = 0;
            this.enabled = false;
            this.action = null;
            this.description = null;
            this.children = Collections.emptyList();
            c.a(title, "title");
            this.title = title;
        }
    }

    /**
     * The action of this element.
     */
     public OutlineAction action;
     public final List<OutlineElement> children;
     public final int color;
     /**
      * Along with action, description stays reassignable after construction; the other fields are
      * final.
      */
     public String description;
     public final boolean enabled;
     public final int style;
     public final String title;

    private OutlineElement(final String title, final int color, final int style, final boolean enabled, final OutlineAction action, final String description, final List<OutlineElement> children) {
        super();
        this.title = title;
        this.color = color;
        this.style = style;
        // The children list is stored by reference, not copied.
        this.children = children;
        this.action = action;
        this.description = description;
        this.enabled = enabled;
    }

    public OutlineElement(final String title, final int color, final int style, final boolean enabled, final OutlineAction action, final String description, final List children, final byte unused) {
        // Forwards to the private constructor; the trailing byte argument is ignored.
        this(title, color, style, enabled, action, description, children);
    }

    @Override
    public boolean equals(final Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof OutlineElement)) {
            return false;
        }

        // Color and style are compared first as plain int checks, before the object comparisons.
        if(this.color != ((OutlineElement)other).color) {
            return false;
        }

        if(this.style != ((OutlineElement)other).style) {
            return false;
        }

        // Objects.equals lets two null actions match.
        if(!Objects.equals(this.action, ((OutlineElement)other).action)) {
            return false;
        }

        return Objects.equals(this.title, ((OutlineElement)other).title);
    }

    @Override
    public int hashCode() {
        int actionHash = 0;
        // Example: title "A" (hash 65), color 1, style 0 and a null action give
        // ((65*31+1)*31+0)*31+0 = 1937376.
        int result = ((this.title.hashCode() * 31 + this.color) * 31 + this.style) * 31 + (this.action != null ? this.action.hashCode() : actionHash);
        return result;
    }

    @Override
    public String toString() {
        // Children, description and enabled are left out of the string.
        return a.a(a.a("OutlineElement{action=").append(this.action).append(", title=\'"), this.title, '\'', ", color=").append(this.color).append(", style=").append(this.style).append('}').toString();
    }
}
