package unnamed;

import java.util.Vector;

/**
 * This class represents a JSON array.
 *
 * A JSON array can be parsed into this class using a JsonReader.
 *
 *
 */
public final class JsonArray {

    private Vector items = new Vector();

    /**
     * Creates an empty JSON array.
     *
     *
     */
    public JsonArray() {
    }

    /**
     * Parse a JSON array using a reader.
     *
     * @param reader reader to use for the parsing.
     * @exception JsonException if the JSON text is malformed.
     *
     *
     */
    public JsonArray(JsonReader reader) throws JsonException {
        // A leading ']' yields an empty array; otherwise values are read until ']'.
        this();
        //Peek at the first bracket[
        reader.peek();

        //Check whether this is empty array or not
        if (reader.peek() == ']') {
            return;
        }

        //Read next token
        reader.next();

        //Now keep on adding values in vector, until a bracket] is found.
        for (;;) {
            // A comma where a value should be stores null, so "[,1]" gives two items.
            if (reader.peek() == ',') {
                reader.next();
                items.addElement(null);
            } else {
                reader.next();
                items.addElement(reader.readValue());
            }
            switch (reader.peek()) {
                case ',':
                // ';' is accepted as a separator just like ','.
                case ';':
                    if (reader.peek() == ']') {
                        return;
                    }
                    reader.next();
                    break;
                case ']':
                    return;
                default:
                    throw reader.syntaxError("Expected a ',' or ']'");

            }
        }
    }

    /**
     * Each item is serialised with JsonUtil and joined by the given separator.
     */
    private String join(String separator) throws JsonException {
        int len = items.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(JsonUtil.valueToString(items.elementAt(i)));
        }
        return sb.toString();
    }

    /**
     * Make an JSON text of this JSONArray. For compactness, no unnecessary
     * whitespace is added. If it is not possible to produce a syntactically
     * correct JSON text then null will be returned instead.
     * <p>
     * Warning: This method assumes that the data structure is acyclical.
     *
     * @return a printable, displayable, transmittable representation of the
     * array.
     */
    public String toString() {
        try {
            return '[' + join(",") + ']';
        } catch (Exception e) {
            // Any serialisation failure gives null instead of throwing.
            return null;
        }
    }
}
