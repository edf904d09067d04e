/*
 * Form field holder whose write narrows the inherited result to a list of form field entries, cast
 * without checking each element.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class NativeFormFieldList
  extends NativeFormFieldHolder
{
  NativeFormFieldList(int paramInt, NativeFormField paramNativeFormField)
  {
    super(paramInt, paramNativeFormField);
  }
  
  public final List<? extends FormFieldEntry> write()
  {
    return (List<? extends FormFieldEntry>)super.write();
  }
}
