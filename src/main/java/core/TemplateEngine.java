package core;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * The mustache engine the templates run on (JMustache). A Helper stored in the render values is a
 * section lambda: {{#name}}body{{/name}}.
 */
public interface TemplateEngine {

    interface Helper extends Mustache.Lambda {

        void execute(CompiledTemplate.Section section, Object context, Writer out) throws IOException;

        @Override
        default void execute(Template.Fragment frag, Writer out) throws IOException {
            execute(new CompiledTemplate.Section(frag), frag.context(), out);
        }
    }
}
