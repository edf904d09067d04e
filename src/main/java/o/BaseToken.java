/*
 * Pairs an analytics event name with an EventParameters object and exposes both through
 * TokenSource.
 */
package o;

public class BaseToken extends AnalyticsEvent implements TokenSource {

    public EventParameters parameters;

    public BaseToken(String name) {
        super(name);
        setParameters(new DefaultEventParameters());
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final EventParameters getParameters() {
        return parameters;
    }

	/**
	 * Replaces the parameters and also passes them to the inherited attach call.
	 */
	public void setParameters(EventParameters parameters) {
        this.parameters = parameters;
        attach(parameters);
    }
}
