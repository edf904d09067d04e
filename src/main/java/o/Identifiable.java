package o;

/** What StringIntPair implements; it declares no methods. */
public interface Identifiable {
}
