/*
 * Factory interface whose create method returns a SourcePublisher of T.
 */
package o;

public interface PublisherProvider<T>
{
    SourcePublisher<T> create();
}
