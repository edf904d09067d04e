package o;

/**
 * Configures an {@link EncoderRegistry}.
 */
public interface EncoderConfigurator {
	/**
	 * Called with a registry to add encoders to; any registry self-type is accepted.
	 */
	void configure(EncoderRegistry<?> encoderRegistry);
}
