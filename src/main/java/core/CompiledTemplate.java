package core;

import com.samskivert.mustache.Template;

import java.io.Writer;

/**
 * A compiled mustache template (JMustache) and the section a helper is called with.
 */
public final class CompiledTemplate {

    private CompiledTemplate() {
    }

    public static final class Section {

        private final Template.Fragment fragment;

        Section(Template.Fragment fragment) {
            this.fragment = fragment;
        }

        /** Renders the section body against the current context. */
        public void renderTo(Writer out) {
            fragment.execute(out);
        }

        /** The unrendered body of the section. */
        public String sourceText() {
            return fragment.decompile();
        }

        @Override
        public String toString() {
            return sourceText();
        }
    }
}
