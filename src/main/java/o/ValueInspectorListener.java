/*
 * Forwards each set value to the stored ValueInspector through a static setter.
 */
package o;

public final class ValueInspectorListener implements Property.OnValueSetListener {
    private ValueInspector inspector;

    public ValueInspectorListener(ValueInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public void onValueSet(Property property, int value) {
        // The property argument is ignored; only the value is passed on.
        ValueInspector.setValue(inspector, value);
    }
}
