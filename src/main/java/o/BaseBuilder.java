/*
 * Generic builder base that copies itself as its concrete subclass type and starts with an empty
 * transition factory.
 */
package o;

public abstract class BaseBuilder<CHILD extends BaseBuilder<CHILD, TranscodeType>, TranscodeType> implements Cloneable {
    TransitionSource<? super TranscodeType> transitionFactory = EmptyTransition.factory();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Object.clone copies fields shallowly, so a copy shares the same transitionFactory instance
     * as its source.
     */
    public final CHILD copy() {
        try {
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
