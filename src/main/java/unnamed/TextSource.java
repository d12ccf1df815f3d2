/*
 * Supplies a string on demand through its single getText method.
 */
package unnamed;

public interface TextSource {

    String getText();
}
