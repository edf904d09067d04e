package o;

/** Takes the focus marker off the screen once its autofocus result has been shown. */
final class FocusIndicatorTask implements Runnable {
    private final FocusIndicatorView root;

    FocusIndicatorTask(FocusIndicatorView root) {
        this.root = root;
    }

    @Override
    public final void run() {
        if (this.root.parentGroup != null) {
            this.root.parentGroup.removeView(this.root);
        }
    }
}
