/*
 * A frame whose alpha fades from 1 to 0.4 and back while a card loads.
 */
package co.valmera.app.ui.common.dynamiccards

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

// Stands over a loading card; its alpha pulses from bhQ until bhW
class ShimmerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Each fade takes 800 ms and the animation reverses forever, so a full cycle is 1.6 s and the
     * pulse never ends by itself.
     */
    val pulse: ObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f).apply {
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun bhQ() = pulse.start()

    fun bhW() {
        pulse.cancel()
        // cancel leaves alpha wherever the fade stopped, for example 0.7, so it is reset to fully
        // opaque.
        alpha = 1f
    }
}
