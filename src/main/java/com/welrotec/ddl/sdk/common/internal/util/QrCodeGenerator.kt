/*
 * Encodes the stored content string as a square QR code bitmap. ZXing first builds a BitMatrix of
 * on/off modules, which is copied into an int pixel array and then into an ARGB bitmap.
 */
package com.welrotec.ddl.sdk.common.internal.util

import android.graphics.Bitmap
import android.util.ArrayMap

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

internal class QrCodeGenerator(private val content: String) {

    @Throws(GeneralException::class)
    fun generate(size: Int): Bitmap {
        val bitMatrix: BitMatrix
        try {
            val hints = ArrayMap<EncodeHintType, Any>()
            // A zero margin drops the quiet zone, so the code fills the requested size edge to
            // edge.
            hints[EncodeHintType.MARGIN] = 0
            bitMatrix = MultiFormatWriter().encode(
                    content, BarcodeFormat.QR_CODE, size, size,
                    hints)
        } catch (e: WriterException) {
            // Encoding failures, such as content too long for a QR code, are rethrown as
            // GeneralException with the cause attached.
            throw GeneralException("Error generating QR code", e)
        }

        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        val black = 0xFF000000.toInt()
        val white = 0xFFFFFFFF.toInt()
        for (y in 0 until height) {
            for (x in 0 until width) {
                // The array is row-major: with width 200, pixel x=3, y=2 lands at index 2*200+3 =
                // 403, which matches the stride of width passed to setPixels.
                pixels[y * width + x] = if (bitMatrix[x, y]) black else white
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
