package image

import android.graphics.Bitmap

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds the image's corners by [radius] pixels.
 */
class RoundedTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is RoundedTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "image.RoundedTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
