package com.prirero.android.utils

import core.CompiledTemplate
import core.TemplateEngine
import java.io.Writer

// {{#donotrender}}some var{{/donotrender}}
//
// Renders contents of tag without any translation done
internal class DoNotRender : TemplateEngine.Helper {

    /**
     * Writes the raw source, so tags inside such as {{x}} appear literally.
     */
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        out.write(section.sourceText())
    }
}
