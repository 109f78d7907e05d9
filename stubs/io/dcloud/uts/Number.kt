// Stand-in for the uni-app X UTS runtime (not available here): JS number semantics on Kotlin's
// Number, as far as the plug-ins use them.
package io.dcloud.uts

/** Equal as numbers, whatever the boxed type: Int 0 equals Double 0.0. */
fun numberEquals(a: Number?, b: Number?): Boolean {
    if (a == null || b == null) return a == null && b == null
    return a.toDouble() == b.toDouble()
}

/** A JS number as the runtime keeps it: an Int when it is whole and fits, else a Double. */
private fun jsNumber(value: Double): Number {
    val whole = value.toInt()
    return if (whole.toDouble() == value) whole else value
}

/** JS ToInt32: the low 32 bits of the integral part. */
private fun Number.toInt32(): Int {
    val d = toDouble()
    return if (d.isNaN() || d.isInfinite()) 0 else d.toLong().toInt()
}

infix fun Number.and(other: Number): Number = toInt32() and other.toInt32()

infix fun Number.or(other: Number): Number = toInt32() or other.toInt32()

infix fun Number.shl(bits: Number): Number = toInt32() shl (bits.toInt32() and 31)

operator fun Number.plus(other: Number): Number = jsNumber(toDouble() + other.toDouble())

operator fun Number.minus(other: Number): Number = jsNumber(toDouble() - other.toDouble())

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

fun String.Companion.fromCharCode(vararg codes: Number): String {
    val builder = StringBuilder()
    for (code in codes) {
        builder.append((code.toInt32() and 0xFFFF).toChar())
    }
    return builder.toString()
}
