// Stand-in for the uni-app X UTS runtime (not available here): the JS binary types that the
// plug-ins read.
package io.dcloud.uts

import java.nio.ByteBuffer
import java.nio.charset.Charset

class ArrayBuffer(internal val bytes: ByteArray) {
    companion object {
        /** The bytes from the buffer's position to its limit; the buffer is left as it was. */
        fun fromByteBuffer(buffer: ByteBuffer): ArrayBuffer {
            val bytes = ByteArray(buffer.remaining())
            buffer.duplicate().get(bytes)
            return ArrayBuffer(bytes)
        }
    }
}

class Uint8Array(private val buffer: ArrayBuffer) {
    val length: Number
        get() = buffer.bytes.size

    /** The byte at index, from 0 to 255. */
    fun get(index: Number): Number = buffer.bytes[index.toInt()].toInt() and 0xFF

    /** The bytes from start up to end, as in JS: clamped to the array. */
    fun slice(start: Number, end: Number): Uint8Array {
        val size = buffer.bytes.size
        val from = start.toInt().coerceIn(0, size)
        val to = end.toInt().coerceIn(from, size)
        return Uint8Array(ArrayBuffer(buffer.bytes.copyOfRange(from, to)))
    }

    internal fun toByteArray(): ByteArray = buffer.bytes
}

class TextDecoder(encoding: String = "utf-8") {
    private val charset = Charset.forName(encoding)

    fun decode(input: Uint8Array): String = String(input.toByteArray(), charset)
}
