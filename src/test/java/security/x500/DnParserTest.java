/*
 * Checks DnParser's value lookup in distinguished names.
 */
package security.x500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class DnParserTest {
    private static String find(String dn, String type) {
        return new DnParser(new X500Principal(dn)).findValue(type);
    }

    @Test
    public void findsPlainAndEscapedValues() {
        // Type lookup ignores case, and an escaped comma comes back unescaped.
        assertEquals("Acme", find("CN=example.com, O=Acme, C=US", "o"));
        assertEquals("Doe, John", find("CN=Doe\\, John, O=Acme", "CN"));
    }

    @Test
    public void findsValueInMultiValuedName() {
        // A "+"-joined name part still yields each of its values by type.
        assertEquals("jdoe", find("CN=John+UID=jdoe, O=Acme", "UID"));
    }

    @Test
    public void findsHexValueOfOidType() {
        // A hex value under a dotted type comes back as "#"-prefixed hex text.
        assertEquals("#0403616263", find("1.2.3.4=#0403616263, O=Acme", "1.2.3.4"));
    }

    @Test
    public void missingAttributeIsNull() {
        assertNull(find("CN=example.com, O=Acme", "OU"));
    }
}
