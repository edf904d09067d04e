package app;

/** Rules over a state of two conditions, as BothConditionsRule checks them. */
public final class StateRules {
    private StateRules() {
    }

    public interface Rule {
        boolean matches(State state);
    }

    public static final class State {
        public boolean firstCondition;
        public boolean secondCondition;
    }
}
