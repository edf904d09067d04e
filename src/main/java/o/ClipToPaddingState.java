package o;

/** What ChildPositionCallback.onClipToPadding is handed. */
public interface ClipToPaddingState {
}
