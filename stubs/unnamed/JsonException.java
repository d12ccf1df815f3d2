package unnamed;

/**
 * A thin piece over org.json: the error of a malformed JSON text.
 */
public final class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
