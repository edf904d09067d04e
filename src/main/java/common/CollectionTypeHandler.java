/*
 * Abstract item source whose subclasses pass Handle values to a given receiver.
 */
package common;

public abstract class CollectionTypeHandler<T> extends ItemSource<T> {

    public abstract void visit(Receiver<? super Handle> parcelable);

}
