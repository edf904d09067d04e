package o;

/**
 * Declares adding, deleting and removing Disposables, each returning a boolean result.
 */
public interface DisposableContainer {
    boolean add(Disposable disposable);

    boolean delete(Disposable disposable);

    boolean remove(Disposable disposable);
}
