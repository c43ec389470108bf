/*
 * Decodes bitmaps from the assets folder or from a file path, using App's instance as the context
 * by default.
 */
package com.jalnoren.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.app.App
import java.io.IOException

/**
 * 图片读取，文件不存在时返回 null
 */
object BitmapUtil {

    fun getBitmapFromAssets(path: String?): Bitmap? = getBitmapFromAssets(App.get(), path)

    fun getBitmapFromAssets(context: Context, path: String?): Bitmap? {
        return try {
            // A null path returns null before anything is opened; use closes the stream after
            // decoding, and the IOException for a missing asset becomes null.
            context.assets.open(path ?: return null).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }

    fun getBitmapFromPath(path: String?): Bitmap? = BitmapFactory.decodeFile(path)
}
