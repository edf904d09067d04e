/*
 * Form field built from a number and a native form field, whose getElements casts the parent's
 * element list to FieldElement items.
 */
package common;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class ElementField extends BaseField {

	ElementField(int number, NativeFormField annotation) {
		super(number, annotation);
	}

	@Override
	public final List<? extends FieldElement> getElements() {
		return (List<? extends FieldElement>) super.getElements();
	}
}
