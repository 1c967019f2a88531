/*
 * Wraps a drawable via DrawableCompat and tints the wrapper with one color.
 */
package app.drawable

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.wrapAndTint(@ColorInt color: Int): Drawable {
    return DrawableCompat.wrap(this).apply {
        // Inside apply, this is the wrapper, so the returned drawable carries the tint.
        DrawableCompat.setTint(this, color)
    }
}
