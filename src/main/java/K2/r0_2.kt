package K2

/**
 * Makes the pairs that PairMaker hands out.
 */
object r0_2 {
    fun <A, B> a(first: A, second: B): V_2<A, B> = V_2(first, second)
}
