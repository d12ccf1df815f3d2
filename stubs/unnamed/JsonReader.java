package unnamed;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * A thin piece over org.json's JSONTokener that reads a JSON text for JsonArray.
 */
public final class JsonReader {

    private final JSONTokener tokener;

    public JsonReader(String text) {
        tokener = new JSONTokener(text);
    }

    /**
     * Gives the next non-blank character and moves past it.
     */
    public final char peek() {
        return tokener.nextClean();
    }

    /**
     * Steps back one character.
     */
    public final void next() {
        tokener.back();
    }

    /**
     * Reads the next value; a '[' gives a nested JsonArray.
     */
    public final Object readValue() throws JsonException {
        if (peek() == '[') {
            next();
            return new JsonArray(this);
        }
        next();
        try {
            return tokener.nextValue();
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public final JsonException syntaxError(String message) {
        return new JsonException(tokener.syntaxError(message).getMessage());
    }
}
