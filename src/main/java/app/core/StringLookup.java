// Stand-in: the same hidden-string stand-in as util.StringHelper, under another name; it decodes nothing.
package app.core;

import util.StringHelper;

public class StringLookup {
    /**
     * Passes text and key to StringHelper.decode and returns its result as is.
     */
    public static String decode(String text, String key) {
        return StringHelper.decode(text, key);
    }
}
