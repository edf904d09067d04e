/*
 * Converts a ScrollState into a JSON object; implementations define the mapping.
 */
package o;

import org.json.JSONObject;

public interface JsonConverter {
    JSONObject toJson(ScrollState scrollState);
}
