/*
 * Checks that PairMaker works as zip's pairing function, keeping order and null values.
 */
package app.pairs

import org.junit.Assert.assertEquals
import org.junit.Test

class PairMakerTest {
    @Test
    fun pairsInOrderAsATwoArgumentFunction() {
        val pairs = listOf(1, 2).zip(listOf("a", null), PairMaker)
        assertEquals(listOf(1 to "a", 2 to null), pairs)
    }
}
