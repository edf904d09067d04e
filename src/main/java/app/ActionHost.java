package app;

/** What ActionClickListener hands its clicks to. */
public interface ActionHost {
    void performAction();
}
