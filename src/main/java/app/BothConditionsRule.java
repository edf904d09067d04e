/*
 * Stateless rule shared through one instance; it matches only when both state conditions are true.
 */
package app;

public final class BothConditionsRule implements StateRules.Rule {
    public static final BothConditionsRule INSTANCE = new BothConditionsRule();

    private BothConditionsRule() {
    }

    @Override
    public final boolean matches(StateRules.State state) {
        return state.firstCondition && state.secondCondition;
    }
}
