package o;

/**
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public final class setNextTransition<TranscodeType>
                extends BaseRequest<setNextTransition<TranscodeType>, TranscodeType> {
}
