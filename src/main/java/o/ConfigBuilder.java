package o;

/** What EscapeConfig extends; it declares no methods. */
public interface ConfigBuilder {
}
