package o;

/** What StringValueWriter writes its value into. */
public interface StringSink {
    void write(String value);
}
