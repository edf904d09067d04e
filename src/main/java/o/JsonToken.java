/*
 * Token with a null event name that carries a JSONObject in a public field.
 */
package o;

import org.json.JSONObject;

public final class JsonToken extends BaseToken {

	public JSONObject json;

	protected JsonToken() {
		super(null);
	}
}
