package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thin piece over org.json that prints one value of a JsonArray.
 */
public final class JsonUtil {

    /**
     * A JsonArray prints as its toString, null as null, and other values as org.json prints them.
     */
    public static String valueToString(Object value) throws JsonException {
        if (value instanceof JsonArray) {
            return value.toString();
        }
        try {
            return JSONObject.valueToString(value);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
