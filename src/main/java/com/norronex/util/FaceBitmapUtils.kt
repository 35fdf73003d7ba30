/*
 * Converts raw pixel byte arrays in three ways: it shrinks 16-bit samples to one byte each,
 * expands gray bytes into RGB triples, and builds an ARGB_8888 Bitmap from packed RGB bytes. The
 * Bitmap path runs rgb2BitmapFor323, then convertByteToColor323, then convertByteToInt for each
 * channel; no state is shared between calls.
 */
package com.norronex.util

import android.graphics.Bitmap

object FaceBitmapUtils {

    fun bit16ToBit8(bytes16: ByteArray): ByteArray {
        LogUtil.d("wft", "bit16ToBit8: ${bytes16.size}")
        // Each output byte is the low 8 bits of the little-endian pair, which equals the pair's
        // first byte, since adding it[1] shl 8 only changes higher bits; the input must have even
        // length, or it[1] is out of range in the last chunk.
        return bytes16.toList().chunked(2) { (it[0].toInt() + (it[1].toInt() shl 8)).toShort() }
            .map { it.toByte() }.toByteArray().also { LogUtil.d("wft", "bit16ToBit8: ${it.size}") }
    }

    fun grayToRgb(bytes: ByteArray): ByteArray {
        // Each byte becomes three equal bytes, so [7] gives [7, 7, 7].
        return bytes.flatMap { listOf(it, it, it) }.toByteArray()
    }

    fun rgb2BitmapFor323(data: ByteArray?, width: Int, height: Int): Bitmap? {
        // Any exception, such as width*height exceeding the color count, ends in null.
        try {
            val colors = convertByteToColor323(data) ?: return null
            return Bitmap.createBitmap(colors, 0, width, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            return null
        }
    }

    private fun convertByteToColor323(data: ByteArray?): IntArray? {
        // A null array gives size -1, so -1 % 3 is nonzero, len is 1, the loop is skipped and one
        // opaque black pixel is returned.
        val size = data?.size ?: -1
        if (size == 0) return null

        val hasRemainder = (size % 3 != 0)
        // Rounds up: 7 bytes give len 3, two full pixels plus one padded pixel.
        val len = size / 3 + (if (hasRemainder) 1 else 0)

        val color = IntArray(len) // 如果除以3有余数，则多处理一个像素，余数补0
        var i: Int
        if (hasRemainder) {
            i = 0
            while (i < len - 1) {
                val byteIndex = i * 3
                val r = convertByteToInt(data!![byteIndex])
                val g = convertByteToInt(data[byteIndex + 1])
                val b = convertByteToInt(data[byteIndex + 2])
                // Packs as 0xAARRGGBB with alpha forced opaque: r=0x12, g=0x34, b=0x56 gives
                // 0xFF123456.
                color[i] = (r shl 16) or (g shl 8) or b or (0xFF shl 24)
                i++
            }
            color[len - 1] = (0xFF shl 24)
        } else {
            // 处理够
            i = 0
            while (i < len) {
                val byteIndex = i * 3
                val r = convertByteToInt(data!![byteIndex])
                val g = convertByteToInt(data[byteIndex + 1])
                val b = convertByteToInt(data[byteIndex + 2])
                color[i] = (r shl 16) or (g shl 8) or b or (0xFF shl 24)
                i++
            }
        }
        return color
    }

    /**
     * Rebuilds the unsigned value 0..255 from the two nibbles: byte -1 (0xFF) gives 15*16+15 =
     * 255.
     */
    private fun convertByteToInt(data: Byte): Int {
        val heightBit = (data.toInt() shr 4) and 0x0F
        val lowBit = 0x0F and data.toInt()
        return heightBit * 16 + lowBit
    }
}
