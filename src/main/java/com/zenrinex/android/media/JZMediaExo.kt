package com.zenrinex.android.media

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * The player's media engine on ExoPlayer. The player is built on, and only used from, the main
 * thread, where Jzvd calls this class; its events are passed to the Jzvd in the forms that
 * JZMediaSystem gives MediaPlayer's.
 */
class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd) {

    private var exoPlayer: ExoPlayer? = null

    /**
     * Kept so that a speed set before prepare applies once the player exists.
     */
    private var speed = 1f

    /**
     * Jzvd.onPrepared runs once per prepare, at the first ready state.
     */
    private var prepared = false

    private var buffering = false

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> if (prepared && !buffering) {
                    buffering = true
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
                }
                Player.STATE_READY -> if (!prepared) {
                    prepared = true
                    jzvd.onPrepared()
                } else if (buffering) {
                    buffering = false
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
                }
                Player.STATE_ENDED -> jzvd.onCompletion()
            }
        }

        override fun onRenderedFirstFrame() {
            jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            jzvd.onVideoSizeChanged(videoSize.width, videoSize.height)
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                jzvd.onSeekComplete()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            jzvd.onError(error.errorCode, 0)
        }
    }

    /**
     * Plays the data source's current URL into the saved surface; looping data sources repeat.
     */
    override fun prepare() {
        exoPlayer?.release()
        prepared = false
        buffering = false
        val player = ExoPlayer.Builder(jzvd.context.applicationContext).build()
        exoPlayer = player
        player.addListener(listener)
        player.repeatMode = if (jzvd.jzDataSource.looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.setPlaybackSpeed(speed)
        player.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.currentUrl.toString()))
        SAVED_SURFACE?.let { player.setVideoSurface(Surface(it)) }
        player.prepare()
    }

    override fun start() {
        exoPlayer?.play()
    }

    override fun pause() {
        exoPlayer?.pause()
    }

    /**
     * True while playback is wanted, also while it waits for data.
     */
    override fun isPlaying(): Boolean {
        return exoPlayer?.playWhenReady ?: false
    }

    override fun seekTo(time: Long) {
        exoPlayer?.seekTo(time)
    }

    override fun release() {
        exoPlayer?.let {
            SAVED_SURFACE = null
            it.removeListener(listener)
            it.release()
            exoPlayer = null
        }
    }

    override fun getCurrentPosition(): Long {
        return exoPlayer?.currentPosition ?: 0
    }

    /**
     * 0 while the duration is not known yet.
     */
    override fun getDuration(): Long {
        val duration = exoPlayer?.duration ?: C.TIME_UNSET
        return if (duration == C.TIME_UNSET) 0 else duration
    }

    /**
     * ExoPlayer has one volume for both channels, so their mean is used.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        exoPlayer?.volume = (leftVolume + rightVolume) / 2
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        exoPlayer?.setPlaybackSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        exoPlayer?.setVideoSurface(surface)
    }

    /**
     * The first surface starts the player; a later one (the view moved to another screen mode)
     * is swapped for the saved surface, so playback goes on without a new prepare.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            prepare()
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * False keeps the texture alive, so that it can be reattached as the saved surface.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
