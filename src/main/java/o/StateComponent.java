package o;

/** What StatefulHandler extends; it declares no methods. */
public interface StateComponent {
}
