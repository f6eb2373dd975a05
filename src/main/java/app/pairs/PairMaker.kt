/*
 * Function object that pairs any two nullable values, keeping their order.
 */
package app.pairs

/**
 * Being a function type, it can be passed wherever a two-argument lambda fits.
 */
object PairMaker : (Any?, Any?) -> Pair<Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> = p1 to p2
}
