// Stand-in: the project's strings are hidden, and this decodes nothing; it returns the text as given.
package util;

public class StringHelper {
    /**
     * Returns text unchanged; key has no effect, and null text gives null.
     */
    public static String decode(String text, String key) {
        return text;
    }
}
