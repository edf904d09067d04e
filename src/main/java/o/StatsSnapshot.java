/*
 * Abstract value type that exposes five numeric values and is built through an abstract Builder
 * whose steps each set one value.
 */
package o;

public abstract class StatsSnapshot {

    /**
     * DEFAULT calls each of the five builder steps once, in an order that differs from the
     * getters; the values it ends up holding depend on StatsSnapshotImpl.Builder.
     */
    static final StatsSnapshot DEFAULT = new StatsSnapshotImpl.Builder()
            .withSecondValue().withThirdValue().withFirstValue().withFourthValue().withFifthValue().build();

    StatsSnapshot() {
    }

    abstract long getFirstValue();

    public abstract int getSecondValue();

    public abstract int getThirdValue();

    abstract int getFourthValue();

    public abstract long getFifthValue();

    static abstract class Builder {
        abstract Builder withFirstValue();

        abstract Builder withSecondValue();

        abstract StatsSnapshot build();

        abstract Builder withThirdValue();

        abstract Builder withFourthValue();

        abstract Builder withFifthValue();
    }
}
