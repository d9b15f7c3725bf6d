/*
 * Holds one MediaPlayer at a time. init must come before play, and play replaces any player that
 * is still sounding. The player is released when the sound ends, when playing fails, or when
 * release is called.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

/** Plays a short local sound file, one at a time: a new play stops the sound still playing. */
class SoundPlayer {

    private var context: Context? = null
    private var player: MediaPlayer? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun play(path: String) {
        // Without init, or after release, play does nothing.
        if (context == null) {
            return
        }
        stop()
        try {
            player = MediaPlayer()
            player?.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                setDataSource(path)
                setOnCompletionListener { this@SoundPlayer.stop() }
                // prepare blocks until the file is ready, so a long file delays the calling
                // thread.
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.w("SoundPlayer", "cannot play $path", e)
            // A player that failed partway through is released so it does not keep its audio
            // resources.
            stop()
        }
    }

    private fun stop() {
        player?.release()
        player = null
    }

    fun release() {
        stop()
        context = null
    }
}
