/*
 * Parses text with JsonArray over a JSONTokener and checks the compact toString output, the
 * accepted separators and the error on input left unclosed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JsonArrayTest {

	private static String parse(String text) {
		return new JsonArray(new JSONTokener(text)).toString();
	}

	@Test
	public void anArrayPrintsBackCompactWithItsNestedArrays() {
		assertEquals("[1,\"a\",[true,null]]", parse("[1, \"a\", [true, null]]"));
		assertEquals("[]", parse("[]"));
	}

	@Test
	public void aSemicolonSeparatesAndAnEmptySlotIsNull() {
		// A leading comma yields a null element, and a semicolon works as a comma does.
		assertEquals("[null,1]", parse("[,1]"));
		assertEquals("[1,2]", parse("[1; 2]"));
	}

	@Test
	public void aTextWithoutItsClosingBracketIsAnError() {
		try {
			parse("[1, 2");
			fail();
		} catch (JSONException e) {
			// When the input ends before its closing bracket, the message must start with the
			// expected-separator text.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Expected a ',' or ']'"));
		}
	}
}
