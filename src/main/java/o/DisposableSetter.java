package o;

import io.reactivex.disposables.Disposable;

/**
 * Single-method callback that receives an RxJava Disposable.
 */
public interface DisposableSetter {
    void setDisposable(Disposable disposable);
}
