/*
 * Documented annotation, kept at runtime, holding one optional string value.
 */
package o;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetaAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
    String value() default "";
}
