// Stand-in for the JW player, whose SDK no registry here serves: Android's VideoView plays the
// video instead.
package co.valmera.app.ui.common.jwplayer

import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.VideoView

/**
 * Plays a card's video in a given VideoView and holds the window's keep-screen-on flag while it
 * plays.
 */
class JwPlayerHelper(private val window: Window?) {

    // The screen stays on while the video plays; without a window it plays all the same
    fun play(videoView: VideoView, url: String) {
        window?.addFlags(FLAG_KEEP_SCREEN_ON)
        // Completion clears the flag again; the listener replaces any earlier one on the same
        // view.
        videoView.setOnCompletionListener { window?.clearFlags(FLAG_KEEP_SCREEN_ON) }
        // The path is set before start, so playback begins on this URL.
        videoView.setVideoPath(url)
        videoView.start()
    }
}
