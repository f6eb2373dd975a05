package app.pairs

import K2.V_2
import org.junit.Assert.assertEquals
import org.junit.Test

class PairMakerTest {
    @Test
    fun pairsInOrderAsATwoArgumentFunction() {
        val pairs = listOf(1, 2).zip(listOf("a", null), PairMaker)
        assertEquals(listOf(V_2(1, "a"), V_2(2, null)), pairs)
    }
}
