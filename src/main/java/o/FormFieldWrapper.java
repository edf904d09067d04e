/*
 * Wraps one native form field, reading its type, name, fully qualified name and alternate name
 * once at construction. Its flags and control are reached through an accessor object that loads
 * each from the native field on first request and caches it in the wrapper's fields. Setters write
 * to the native field only when the value changes. Elements sit in a package-private list that may
 * stay null, and equality rests on index and fully qualified name.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormChoiceFlags;
import com.pspdfkit.framework.jni.NativeFormControl;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormFlags;
import com.pspdfkit.framework.jni.NativeFormTextFlags;
import com.pspdfkit.framework.r6;
import com.pspdfkit.framework.z9;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class FormFieldWrapper {
    /**
     * Flag caches, null until the matching accessor getter first loads them from the native field.
     */
    private EnumSet<NativeFormFlags> flags;
    private EnumSet<NativeFormTextFlags> textFlags;
    private EnumSet<NativeFormChoiceFlags> choiceFlags;
    /**
     * Created from the native field on the first getNativeFormControl call and reused afterwards.
     */
    private NativeFormControl nativeFormControl;
    private final NativeFormField nativeFormField;
    /**
     * Together with fqn, forms the identity used by equals and hashCode.
     */
    private final int index;
    
    final String fqn;
    public final String name;
    public final String alternateName;
    public final FormType type;
    
    /**
     * May be null; getElements and firstElement treat null the same as an empty list.
     */
    List<? extends FormElement> elements;

    // Lazily caches the flags and the native control of the wrapped field.
    public final z9 formFieldAccessor;
    
    FormFieldWrapper(final int index, final NativeFormField formField) {
        // The accessor reads nativeFormField only when its methods run, so creating it before that
        // field is assigned below works as long as no accessor method is called during
        // construction.
        formFieldAccessor = new z9() {
            @Override
            public final NativeFormField getNativeFormField() {
                return nativeFormField;
            }

            @Override
            public final NativeFormControl getNativeFormControl() {
                // Locks on the wrapper itself, so concurrent first calls create only one control.
                synchronized (FormFieldWrapper.this) {
                    if (nativeFormControl == null) {
                        nativeFormControl = NativeFormControl.create(nativeFormField);
                    }
                    return nativeFormControl;
                }
            }

            @Override
            public final EnumSet<NativeFormChoiceFlags> getChoiceFlags() {
                synchronized (this) {
                    if (choiceFlags == null) {
                        choiceFlags = getNativeFormField().getChoiceFlags();
                    }
                    return choiceFlags;
                }
            }

            @Override
            public final EnumSet<NativeFormTextFlags> getTextFlags() {
                synchronized (this) {
                    if (textFlags == null) {
                        textFlags = getNativeFormField().getTextFlags();
                    }
                    return textFlags;
                }
            }

            @Override
            public final EnumSet<NativeFormFlags> getFlags() {
                synchronized (this) {
                    if (flags == null) {
                        flags = getNativeFormField().getFlags();
                    }
                    return flags;
                }
            }

            @Override
            public final void setChoiceFlags(final EnumSet<NativeFormChoiceFlags> newFlags) {
                synchronized (this) {
                    EnumSet<NativeFormChoiceFlags> oldFlags = getChoiceFlags();

                    // Equal sets skip both the cache update and the native write; a null newFlags
                    // throws here.
                    if (newFlags.equals(oldFlags)) {
                        return;
                    }

                    // Mutating the cached set in place rather than replacing it keeps any set
                    // already returned by getChoiceFlags in step, e.g. cached {X} with new {Y}
                    // becomes {Y} before the native write.
                    oldFlags.clear();
                    oldFlags.addAll(newFlags);

                    getNativeFormField().setChoiceFlags(newFlags);
                }
            }

            @Override
            public final void setTextFlags(final EnumSet<NativeFormTextFlags> newFlags) {
                synchronized (this) {
                    EnumSet<NativeFormTextFlags> oldFlags = getTextFlags();

                    // Same pattern as setChoiceFlags: no-op when unchanged, otherwise refresh the
                    // cache, then the native field.
                    if (newFlags.equals(oldFlags)) {
                        return;
                    }

                    oldFlags.clear();
                    oldFlags.addAll(newFlags);

                    getNativeFormField().setTextFlags(newFlags);
                }
            }

            @Override
            public final void setFlags(final EnumSet<NativeFormFlags> newFlags) {
                synchronized (this) {
                    EnumSet<NativeFormFlags> oldFlags = getFlags();

                    if (newFlags.equals(oldFlags)) {
                        return;
                    }

                    oldFlags.clear();
                    oldFlags.addAll(newFlags);

                    getNativeFormField().setFlags(newFlags);
                }
            }
        };
        
        this.nativeFormField = formField;
        this.index           = index;
        
        type                = r6.a(this.nativeFormField.getType());
        name                = this.nativeFormField.getName();
        fqn                 = this.nativeFormField.getFQN();
        
        this.nativeFormField.getMappingName();
        
        alternateName       = this.nativeFormField.getAlternateFieldName();
    }

    /**
     * @return The first {@link FormElement} in the elements list.
     * @throws IllegalStateException if there are no {@link FormElement} found.
     */
    public FormElement firstElement() {
        if (elements != null && elements.size() > 0) {
            return elements.get(0);
        }
        throw new IllegalStateException("Form field has no elements!");
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormFieldWrapper)) {
            return false;
        }
        FormFieldWrapper fField = (FormFieldWrapper) obj;
        // Name, type and elements are ignored, so two wrappers with the same index and fully
        // qualified name are equal.
        return index == fField.index && fqn.equals(fField.fqn);
    }
    
    @Override
    public int hashCode() {
        // Uses the same two fields as equals; e.g. index 2 gives 31 * fqn.hashCode() + 2.
        return 31 * fqn.hashCode() + index;
    }

    public List<? extends FormElement> getElements() {
        if (elements == null) {
            // Returns an empty list instead of null so callers such as findElement can iterate
            // without a check.
            return Collections.emptyList();
        }
        return elements;
    }

    final FormElement findElement(int index) {
        // Linear scan returning the first element whose properties.a(0, Integer.MIN_VALUE) result
        // equals index; null when none matches or there are no elements.
        for (FormElement element : getElements()) {
            if (element.fqn.properties.a(0, Integer.MIN_VALUE).intValue() == index) {
                return element;
            }
        }
        return null;
    }
    
}
