/*
 * Exercises RandomUtil's string, range, list, hex, stream and random-source helpers, using cases
 * whose result is fixed or bounded so checks can be exact despite randomness.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomUtilTest {
    @Test
    public void randomStringFromAlphabet() {
        String s = RandomUtil.randomString("xyz", 50);
        assertEquals(50, s.length());
        assertTrue(s.matches("[xyz]+"));
        // A requested length of 0 still yields one character, and an empty alphabet yields null.
        assertEquals(1, RandomUtil.randomString("xyz", 0).length());
        assertNull(RandomUtil.randomString("", 5));
        char c = RandomUtil.randomCjkChar();
        // CJK characters must come from the U+4E00 to U+9FFF block, both ends included.
        assertTrue(c >= '\u4e00' && c <= '\u9fff');
    }

    @Test
    public void rangeFlagsIncludeOrExcludeEnds() {
        // False flags exclude an end: (1, 3) excluding both leaves only 2; (1, 2) excluding the
        // lower end but keeping the upper also leaves only 2.
        assertEquals(2, RandomUtil.randomIntRange(1, 3, false, false));
        assertEquals(2, RandomUtil.randomIntRange(1, 2, false, true));
        assertEquals(2L, RandomUtil.randomLongRange(1, 3, false, false));
        assertEquals(2L, RandomUtil.randomLongRange(1, 2, false, true));
        assertEquals(1.5F, RandomUtil.randomFloat(1.5F, 1.5F), 0F);
    }

    @Test
    public void randomElementsStayInBounds() {
        List<Integer> list = Arrays.asList(1, 2, 3, 4);
        for (int i = 0; i < 50; i++) {
            assertTrue(RandomUtil.randomElementWithin(list, 2) <= 2);
        }
        List<Integer> drawn = RandomUtil.randomList(list, 10);
        // Ten draws from four values need repeats, so drawing is with replacement.
        assertEquals(10, drawn.size());
        assertTrue(list.containsAll(drawn));
    }

    @Test
    public void toHexAndReadAll() {
        // 0xff must print as ff, not as a signed value, with two lowercase digits per byte.
        assertEquals("10ff", RandomUtil.toHex(new byte[] {0x10, (byte) 0xff}));
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);
        assertTrue(Arrays.equals(data, RandomUtil.readAll(new ByteArrayInputStream(data))));
    }

    @Test
    public void randomSourceIsSecureOrThreadRandom() {
        assertTrue(RandomUtil.randomSource(true) instanceof SecureRandom);
        assertSame(ThreadLocalRandom.current(), RandomUtil.randomSource(false));
    }
}
