package app.buffer

import java.io.ByteArrayOutputStream

/**
 * Lets you access the underlying buffer.
 */
class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * Returns the live backing array without copying; only the first size() bytes are valid.
     */
    fun getBuf(): ByteArray = buf
}
