package K2

/**
 * Holds two values, in the order they were given.
 */
data class V_2<A, B>(val first: A, val second: B)
