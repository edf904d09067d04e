package o;

public class BaseToken implements TokenSource {

    public String name;
    public EventParameters parameters;

    public BaseToken(String name) {
        this.name = name;
        parameters = new  DefaultEventParameters();
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final EventParameters getParameters() {
        return parameters;
    }

	public void setParameters(EventParameters parameters) {
        this.parameters = parameters;
    }
}
