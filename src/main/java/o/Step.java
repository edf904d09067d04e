package o;

/**
 * A single step of an encoding path, linked to the step before it.
 */
abstract class Step {
    /** Empty step at the start of every path. */
    static final Step TERMINAL = new BitsStep(null, 0, 0);

    /**
     * Null ends the backward walk in encode, as TERMINAL shows.
     */
    final Step previous;

    Step(Step previous) {
        this.previous = previous;
    }

    abstract void apply(BitBuffer output, byte[] input);
}
