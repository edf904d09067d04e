/*
 * Adds the parameter and exception types of a callable member to the base member descriptor,
 * stored exactly as passed in.
 */
package app;

abstract class CodeDescriptorBase extends MemberDescriptorBase {
   Class[] paramTypes;
   Class[] exceptionTypes;

   CodeDescriptorBase(int modifiers, String name, Class type, Class[] paramTypes, Class[] exceptionTypes) {
      super(modifiers, name, type);
      this.paramTypes = paramTypes;
      this.exceptionTypes = exceptionTypes;
   }
}
