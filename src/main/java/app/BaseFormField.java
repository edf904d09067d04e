/*
 * Abstract form field that passes a file id and a native field up to its native-backed superclass.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

public abstract class BaseFormField extends NativeBackedFormField {
    BaseFormField(int dynamicFileId, NativeFormField nativeFormField) {
        super(dynamicFileId, nativeFormField);
    }
}
