package o;

/** What Storage extends; it declares no methods. */
public interface Component {
}
