package unnamed;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class represents a JSON array.
 *
 * A JSON array can be parsed into this class using a JSONTokener.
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
     * @exception JSONException if the JSON text is malformed.
     *
     *
     */
    public JsonArray(JSONTokener reader) throws JSONException {
        // A leading ']' yields an empty array; otherwise values are read until ']'.
        this();
        //Peek at the first bracket[
        reader.nextClean();

        //Check whether this is empty array or not
        if (reader.nextClean() == ']') {
            return;
        }

        //Read next token
        reader.back();

        //Now keep on adding values in vector, until a bracket] is found.
        for (;;) {
            // A comma where a value should be stores null, so "[,1]" gives two items.
            if (reader.nextClean() == ',') {
                reader.back();
                items.addElement(null);
            } else {
                reader.back();
                items.addElement(reader.nextValue());
            }
            switch (reader.nextClean()) {
                case ',':
                // ';' is accepted as a separator just like ','.
                case ';':
                    if (reader.nextClean() == ']') {
                        return;
                    }
                    reader.back();
                    break;
                case ']':
                    return;
                default:
                    throw reader.syntaxError("Expected a ',' or ']'");

            }
        }
    }

    /**
     * Each item is serialised with JSONObject.valueToString and joined by the given separator.
     */
    private String join(String separator) throws JSONException {
        int len = items.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(JSONObject.valueToString(items.elementAt(i)));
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
