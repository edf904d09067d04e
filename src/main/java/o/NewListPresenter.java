/*
 * Concrete ImageRequestBase with itself as type argument, adding nothing to inherited behavior.
 */
package o;

public class NewListPresenter extends ImageRequestBase<NewListPresenter> {
    public NewListPresenter() {
    }
}
