/*
 * Renders a method as text and fills any null fields from spec parts: 0 holds the modifiers in
 * hex, 1 the name, 2 the declaring class, 3 the parameter types, 5 the exception types and 6 the
 * return type. With full names the output is the return type, a space, the declaring class, a dot,
 * the name and the full parameter list. Without full names the return type is left out and the
 * parameters are shortened.
 */
package o;

final class MethodDescriptor extends CodeDescriptor {
    private Class returnType;

    MethodDescriptor(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes, Class returnType) {
        super(modifiers, name, declaringType, parameterTypes, exceptionTypes);
        this.returnType = returnType;
    }

    @Override
    protected final String buildString(Printer printer) {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.modifiers == -1) {
            // Parsed in base 16; for example "9" becomes 9, which is public plus static under
            // java.lang.reflect.Modifier.
            this.modifiers = Integer.parseInt(getSpecPart(0), 16);
        }
        if (printer.fullNames) {
            if (this.returnType == null) {
                this.returnType = getClassPart(6);
            }
            stringBuffer.append(printer.printClassName(this.returnType, this.returnType.getName(), printer.classNameStyle));
        }
        if (printer.fullNames) {
            stringBuffer.append(" ");
        }
        Class declaringClass = getDeclaringClass();
        if (this.declaringClassName == null) {
            this.declaringClassName = getDeclaringClass().getName();
        }
        // The declaring class is printed using the printer's memberNameStyle, not its
        // classNameStyle.
        stringBuffer.append(printer.printClassName(declaringClass, this.declaringClassName, printer.memberNameStyle));
        stringBuffer.append(".");
        if (this.memberName == null) {
            this.memberName = getSpecPart(1);
        }
        stringBuffer.append(this.memberName);
        if (this.parameterTypes == null) {
            this.parameterTypes = getClassesPart(3);
        }
        if (this.parameterTypes != null) {
            if (!printer.fullNames) {
                // Short form: "()" when there are no parameters and "(..)" when there are one or
                // more.
                if (this.parameterTypes.length == 0) {
                    stringBuffer.append("()");
                } else {
                    stringBuffer.append("(..)");
                }
            } else {
                stringBuffer.append("(");
                printer.printParameterTypes(stringBuffer, this.parameterTypes);
                stringBuffer.append(")");
            }
        }
        // Exception types are resolved and kept on the descriptor, but they do not appear in the
        // returned text.
        if (this.exceptionTypes == null) {
            this.exceptionTypes = getClassesPart(5);
        }
        return stringBuffer.toString();
    }
}
