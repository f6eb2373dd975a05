/*
 * Looks up a single attribute value in an X.500 principal's RFC 2253 name by scanning type=value
 * pairs left to right. findValue resets all state and takes a fresh char copy on each call, then
 * calls readKeyword for each type and one of readQuotedValue, readHexValue or nextValue for its
 * value, returning the first value whose type matches. The value readers unescape in place,
 * writing decoded characters back into chars behind the cursor; tokenStart and tokenEnd mark the
 * result slice. The constructor does not fill chars, so findValue must run before any other
 * method.
 */
package security.x500;

import javax.security.auth.x500.X500Principal;

public final class DnParser {
    /**
     * Working copy of the name; value readers overwrite it as they unescape, which findValue
     * undoes by copying again.
     */
    public char[] chars;
    /**
     * Index of the next unread character; readers leave it on a separator or at the end.
     */
    public int cursor;
    public final int length;
    public final String dn;
    public int tokenStart;
    public int tokenEnd;
    /**
     * In nextValue, the token end before a run of spaces, so trailing spaces can be dropped.
     */
    public int trailEnd;

    /**
     * Creates a new parser for the DN of the given principal.
     */
    public DnParser(X500Principal principal) {
        this.dn = principal.getName("RFC2253");
        this.length = dn.length();
    }

    public final String nextValue() {
        // tokenEnd never passes cursor, so writing the unescaped text back over the input never
        // overwrites unread characters.
        tokenEnd = tokenStart = cursor;

        while (cursor < length) {
            char c = chars[cursor];
            switch (c) {
                case ';':
                case '+':
                case ',':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                // Spaces are copied, but if the run reaches a separator or the end, the value
                // stops at trailEnd: "ab  ," gives "ab", while "a  b" keeps both inner spaces.
                case ' ': {
                    trailEnd = tokenEnd;
                    cursor++;
                    chars[tokenEnd++] = ' ';
                    while (cursor < length && chars[cursor] == ' ') {
                        chars[tokenEnd++] = ' ';
                        cursor++;
                    }
                    if (cursor == length || (c = chars[cursor]) == ',' || c == '+' || c == ';') {
                        return new String(chars, tokenStart, trailEnd - tokenStart);
                    }
                    break;
                }
                // readEscaped leaves cursor on the last consumed character, so the increment here
                // moves past it.
                case '\\':
                    c = readEscaped();
                    chars[tokenEnd++] = c;
                    cursor++;
                    break;
                default:
                    chars[tokenEnd++] = c;
                    cursor++;
                    break;
            }
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Finds the value in the DN corresponding to the specified attribute type.
     */
    @SuppressWarnings("fallthrough")
    public String findValue(String oid) {
        // A previous call may have rewritten chars, so state and the copy are rebuilt each time.
        this.cursor = 0;
        this.tokenStart = 0;
        this.tokenEnd = 0;
        this.trailEnd = 0;

        this.chars = dn.toCharArray();

        String attType = readKeyword();
        if (attType == null) {
            return null;
        }

        do {
            String attValue;
            // A keyword at the very end with no value ends the search with null.
            if (cursor == length) {
                return null;
            }
            switch (chars[cursor]) {
                case '"':
                    attValue = readQuotedValue();
                    break;
                case '#':
                    attValue = readHexValue();
                    break;
                // A separator straight after '=' means an empty value.
                case '+':
                case ',':
                case ';':
                    attValue = "";
                    break;
                default:
                    attValue = nextValue();
                    break;
            }

            // The case-insensitive compare covers both short names and numeric OIDs, since
            // readKeyword strips any "OID." prefix.
            if (oid.equalsIgnoreCase(attType)) {
                return attValue;
            }

            if (cursor >= length) {
                return null;
            }
            char c = chars[cursor];
            // Anything other than a separator after a value means the name cannot be parsed.
            if (c != ',' && c != ';' && c != '+') {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
            cursor++;
            attType = readKeyword();
        } while (attType != null);

        throw new IllegalStateException("Malformed DN: " + dn);
    }

    /**
     * Reads two characters at the given index without moving cursor: "4F" gives 4 * 16 + 15 = 79.
     */
    public final int readHexPair(int cursor) {
        if (cursor + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        char c = chars[cursor];
        int hi;
        if (c >= '0' && c <= '9') {
            hi = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            hi = c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            hi = c - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        c = chars[cursor + 1];
        int lo;
        if (c >= '0' && c <= '9') {
            lo = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            lo = c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            lo = c - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (hi << 4) + lo;
    }

    @SuppressWarnings("fallthrough")
    public final char readEscaped() {
        // After the backslash, a special character stands for itself; anything else is read as hex
        // starting at this position.
        cursor++;
        if (cursor == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        char c = chars[cursor];
        switch (c) {
            case '+':
            case ',':
            case ';':
            case '<':
            case '>':
            case '"':
            case '#':
            case '=':
            case '\\':
            case ' ':
            case '_':
            case '%':
            case '*':
                // Escaped special characters stand for themselves.
                return c;

            default:
                // Anything else starts a hex-encoded UTF-8 sequence.
                return readHexUtf8();
        }
    }

    /**
     * Decodes one UTF-8 sequence written as backslash-escaped hex pairs, e.g. "\C3\A9": lead 0xC3
     * gives one continuation and value 3, and 0xA9 adds 0x29, giving (3 << 6) + 41 = 233, 'é'.
     * Stray continuation bytes, lead bytes above 247, a missing backslash or a non-10xxxxxx
     * continuation yield '?'.
     */
    public final char readHexUtf8() {
        int i = readHexPair(cursor);
        cursor++;
        if (i < 128) {
            return (char) i;
        }
        if (i < 192 || i > 247) {
            return '?';
        }

        int count;
        int value;
        if (i <= 223) {
            count = 1;
            value = i & 0x1F;
        } else if (i <= 239) {
            count = 2;
            value = i & 0xF;
        } else {
            count = 3;
            value = i & 0x7;
        }

        for (int j = 0; j < count; j++) {
            cursor++;
            if (cursor == length || chars[cursor] != '\\') {
                return '?';
            }

            cursor++;
            i = readHexPair(cursor);
            cursor++;

            if ((i & 0xC0) != 0x80) {
                return '?';
            }
            value = (value << 6) + (i & 0x3F);
        }
        return (char) value;
    }

    public final String readHexValue() {
        // The check asks for at least four characters after '#' before the scan starts.
        if (cursor + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenStart = cursor++;
        while (true) {
            if (cursor == length) {
                tokenEnd = cursor;
                break;
            }

            char c;
            switch (c = chars[cursor]) {
                case ',':
                case ';':
                case '+':
                    tokenEnd = cursor;
                    break;
                case ' ':
                    tokenEnd = cursor;
                    cursor++;

                    while (cursor < length && chars[cursor] == ' ') {
                        cursor++;
                    }
                    break;
                default:
                    // Upper-case hex digits are lowered in place, so the returned text is always
                    // lower case.
                    if (c >= 'A' && c <= 'F') {
                        c += 32;
                        chars[cursor] = c;
                    }
                    cursor++;
                    continue;
            }
            break;
        }

        int length = tokenEnd - tokenStart;
        // The span includes the '#', so a valid one has odd length: '#' plus an even digit count,
        // at least two bytes.
        if (length < 5 || (length & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        byte[] encoded = new byte[length / 2];
        // Each pair is parsed so a non-hex digit throws; the returned string is the original '#'
        // text, not the decoded bytes.
        for (int i = 0, p = tokenStart + 1; i < encoded.length; i++, p += 2) {
            encoded[i] = (byte) readHexPair(p);
        }
        return new String(chars, tokenStart, length);
    }

    public final String readKeyword() {
        // Leading spaces are skipped, and reaching the end here returns null, which ends the pair
        // loop in findValue.
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }
        if (cursor == length) {
            return null;
        }

        tokenStart = cursor++;
        while (cursor < length) {
            char c = chars[cursor];
            if (c == '=' || c == ' ') {
                break;
            }
            cursor++;
        }
        if (cursor >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenEnd = cursor;
        // Spaces between the type and '=' are allowed, but something other than '=' after them
        // throws.
        if (chars[cursor] == ' ') {
            while (cursor < length) {
                char c = chars[cursor];
                if (c == '=' || c != ' ') {
                    break;
                }
                cursor++;
            }
            if (chars[cursor] != '=' || cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        cursor++;
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }

        int off = tokenStart;
        int len = tokenEnd - off;

        // Strip an "OID." prefix from the attribute type.
        if (len > 4
                && chars[off + 3] == '.'
                && (chars[off] == 'O' || chars[off] == 'o')
                && (chars[off + 1] == 'I' || chars[off + 1] == 'i')
                && (chars[off + 2] == 'D' || chars[off + 2] == 'd')) {
            tokenStart += 4;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    public final String readQuotedValue() {
        // The slice starts after the opening quote; escapes are decoded into place, and a missing
        // closing quote throws.
        tokenEnd = tokenStart = ++cursor;

        char c;
        while (true) {
            if (cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            c = chars[cursor];
            if (c == '"') {
                break;
            } else if (c == '\\') {
                chars[tokenEnd] = readEscaped();
            } else {
                chars[tokenEnd] = c;
            }
            cursor++;
            tokenEnd++;
        }

        // Steps past the closing quote and any spaces so cursor rests on the separator that
        // findValue checks next.
        cursor++;
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }
}
