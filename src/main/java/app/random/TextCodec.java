// Stand-in: the word-list assets are hidden, and this decodes nothing; it reads the bytes as UTF-8 text, the key unused.
package app.random;

import java.nio.charset.StandardCharsets;

public class TextCodec {
    /**
     * Reads the bytes as UTF-8 text; the key is ignored and never changes the result.
     */
    public static String decodeBytes(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
