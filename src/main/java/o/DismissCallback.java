/*
 * Listener that, on each event, dismisses the controller of the given sign-in presenter's owner.
 */
package o;

final class DismissCallback implements EventSource.Callbacks.Listener
{
    private SignInPresenter presenter;

    DismissCallback( final SignInPresenter signinpresenter )
    {
        presenter = signinpresenter;
    }

    @Override
    public final void onEvent()
    {
        presenter.owner.controller.dismiss();
    }
}
