/*
 * Maps a client prefix to its lookup key, treating null as empty.
 */
package app.core;

public class KeyNormalizer {
    // The key under which a client is kept for a prefix: null stands for "", any other prefix is trimmed.
    public static String normalize(String prefix) {
        return prefix == null ? "" : prefix.trim();
    }
}
