/*
 * Holds one mutable string behind TextAccessor; it stays null until setText is called.
 */
package o;

public final class StringHolder extends AbstractHolder implements TextAccessor {
    private String text;

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String str) {
        this.text = str;
    }
}
