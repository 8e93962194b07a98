/*
 * Converts dp to pixels with the system display density, so 16 dp at density 2.0 gives 32.
 */
package co.valmera.app.utils

import android.content.res.Resources

object DimensionUtils {
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
