package o;

/** A text that can be read and set, as StringHolder keeps it. */
public interface TextAccessor {
    String getText();

    void setText(String text);
}
