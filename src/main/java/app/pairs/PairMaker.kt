package app.pairs

import K2.V_2
import K2.r0_2

/**
 * As a function object, it can be passed wherever a two-argument function is expected.
 */
object PairMaker : (Any?, Any?) -> V_2<Any?, Any?> {

    /**
     * Arguments are forwarded in the same order they were received.
     */
    override fun invoke(p1: Any?, p2: Any?): V_2<Any?, Any?> = r0_2.a(p1, p2)
}
