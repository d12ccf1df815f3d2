package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

	private static String parse(String text) throws JsonException {
		return new JsonArray(new JsonReader(text)).toString();
	}

	@Test
	public void anArrayPrintsBackCompactWithItsNestedArrays() throws JsonException {
		assertEquals("[1,\"a\",[true,null]]", parse("[1, \"a\", [true, null]]"));
		assertEquals("[]", parse("[]"));
	}

	@Test
	public void aSemicolonSeparatesAndAnEmptySlotIsNull() throws JsonException {
		assertEquals("[null,1]", parse("[,1]"));
		assertEquals("[1,2]", parse("[1; 2]"));
	}

	@Test
	public void aTextWithoutItsClosingBracketIsAnError() {
		try {
			parse("[1, 2");
			fail();
		} catch (JsonException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Expected a ',' or ']'"));
		}
	}
}
