/*
 * A live wallpaper service whose engines share one UnityPlayer. Each MotEngine counts itself in
 * engines while it has a surface and in visibleEngines while it is visible; the first surface
 * creates the player and the last surface destroyed tears it down. The field engine records which
 * engine's surface the player draws to, and moving that role to another engine pauses the player,
 * detaches its view and rebinds the display. A broadcast marks the scene parameters as stale, and
 * they are reread from Mot3DRepository and sent to Unity only while the wallpaper is visible.
 */
package com.garnera.wallpaper.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import app.mot.wallpaper.Mot3DRepository
import unity.UnityPlayerHost
import kotlin.math.max

class Mot3DWallpaperService : WallpaperService() {
    companion object {

    }
    /**
     * Single player shared by every engine; null before the first surface exists and again after
     * the last surface is destroyed.
     */
    private var unityPlayer: UnityPlayer? = null
    /**
     * Engine that currently owns the player's display; updateDisplay acts only when called from
     * this engine.
     */
    private var engine: MotEngine? = null
    /**
     * Number of engines reported visible; pauseUnityEngine clamps it into the range 0 to engines -
     * 1.
     */
    private var visibleEngines = 0
    private var engines = 0
    /**
     * Shared across engines, so it holds the value from whichever engine last changed visibility.
     */
    private var visible = false
    /**
     * Parameter string passed to LoadNewSceneAndTexture; reread on every surface creation and on
     * each applied change, with the last read winning across engines.
     */
    private var asset : String ="1;1"
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i("Mot3DWallpaperService", "onConfigurationChanged: ")
        unityPlayer?.configurationChanged(newConfig)
    }
    override fun onCreate() {
        super.onCreate()
        Log.i("Mot3DWallpaperService", "onCreate: ")
    }
    override fun onCreateEngine(): Engine {
        return MotEngine(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.i("Mot3DWallpaperService", "onDestroy: ")
    }
    override fun onLowMemory() {
        super.onLowMemory()
        Log.i("Mot3DWallpaperService", "onLowMemory: ")
        unityPlayer?.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.i("Mot3DWallpaperService", "onTrimMemory: level: $level")
        // TRIM_MEMORY_RUNNING_CRITICAL
        if (level == 15) {
            unityPlayer?.lowMemory()
        }
    }
    /**
     * One wallpaper instance; its Unity lifecycle callbacks only log.
     */
    private inner class MotEngine(private val context: Context) : Engine() , IUnityPlayerLifecycleEvents {
        /**
         * Set by the broadcast and cleared once the scene message is sent, so a change that
         * arrives while hidden is applied when visibleEngines next reaches 1.
         */
        private var hasResourceChanged = false
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action ?: ""
                Log.i(
                    "Mot3DWallpaperService",
                    "onReceive: action: $action, extras: ${intent?.extras}"
                )
                // Other actions are only logged.
                if (action == "action.com.motphys.wallpaper.changed") {
                    hasResourceChanged = true
                    checkResourceChanged()
                }
            }
        }

        /**
         * 发送资源改变事件
         */
        private fun sendLoadSceneMessage() {
            // UnitySendMessage is static, so it reaches the running player no matter which engine
            // calls it.
            UnityPlayer.UnitySendMessage(
                "ChangeManager",
                "LoadNewSceneAndTexture",
                asset
            )
        }

        private fun checkResourceChanged() {
            Log.i(
                "Mot3DWallpaperService",
                "Engine: checkResourceChanged: hasResourceChanged: $hasResourceChanged, hasVisible: $visible"
            )
            // While hidden the flag stays set and resumeUnityEngine retries.
            if (hasResourceChanged && visible) {
                val newAsset = Mot3DRepository.readResParams(context)
                asset  = newAsset
                sendLoadSceneMessage()
                Log.i("Mot3DWallpaperService", "Engine: checkResourceChanged: newAsset: $newAsset")
                hasResourceChanged = false
            }
        }

        private fun updateDisplay() {
            // Calls from a non-owning engine do nothing, so they cannot take over the display.
            if (engine == this) {
                unityPlayer?.displayChanged(0, surfaceHolder.surface)
            }
        }

        private fun pauseUnityEngine() {
            // Example: engines = 1 and visibleEngines = 2 after repeated visible calls; decrement
            // gives 1, 1 >= 1 resets it to 0, so the player pauses. With engines = 0 the reset
            // gives -1 and max raises it to 0.
            visibleEngines--
            if (visibleEngines >= engines) {
                visibleEngines = engines - 1
                visibleEngines = max(visibleEngines, 0)
            }

            if (engine != null) {
                Log.i(
                    "Mot3DWallpaperService",
                    "onPauseUnityEngine: visibleEngines: $visibleEngines"
                )
                // The player pauses only when no engine is visible, so hiding one engine keeps it
                // rendering for another.
                if (visibleEngines == 0) {
                    unityPlayer?.let { player ->
                        player.windowFocusChanged(false)
                        player.pause()
                    }
                }
            }
        }

        private fun resumeUnityEngine() {
            Log.i(
                "Mot3DWallpaperService",
                "onResumeUnityEngine: visibleEngines: $visibleEngines"
            )
            visibleEngines++
            if (engine != null) {
                // Same owner: only the surface is rebound.
                if (engine == this) {
                    updateDisplay()
                } else {
                    // Ownership moves here: the player is paused, its view is removed from any
                    // parent and the old surface is cleared before this engine's surface is bound.
                    engine = this
                    unityPlayer?.let { player ->
                        player.windowFocusChanged(false)
                        player.pause()
                        val parent = player.getView().parent
                        if (parent is ViewGroup) {
                            parent.removeAllViews()
                        }
                        player.displayChanged(0, null)
                    }
                    updateDisplay()
                    // With another engine already visible, the player paused for the switch must
                    // be resumed here; with a count of 1 the block below resumes it.
                    if (visibleEngines > 1) {
                        unityPlayer?.let { player ->
                            player.resume()
                            player.windowFocusChanged(true)
                        }
                    }
                }
                // The first visible engine resumes the player and applies any pending resource
                // change.
                if (visibleEngines == 1) {
                    unityPlayer?.let { player ->
                        player.resume()
                        player.windowFocusChanged(true)
                    }
                    checkResourceChanged()
                }
            }
        }
        @SuppressLint("WrongConstant")
        private fun registerResourceReceiver() {
            hasResourceChanged = false
            val iF = IntentFilter("action.com.motphys.wallpaper.changed")
            // Registered on the application context as an exported receiver; onDestroy unregisters
            // it on that same context.
            ContextCompat.registerReceiver(
                this@Mot3DWallpaperService.applicationContext, receiver, iF, null, null, ContextCompat.RECEIVER_EXPORTED
            )
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Log.i("Mot3DWallpaperService", "Engine: onCreate: ")
            this.registerResourceReceiver()
        }

        override fun onDestroy() {
            applicationContext.unregisterReceiver(receiver)
            hasResourceChanged = false
            super.onDestroy()
            Log.i("Mot3DWallpaperService", "Engine: onDestroy: ")
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            // engine is set before updateDisplay runs below, so the new surface receives the
            // display.
            engines++
            engine = this
            super.onSurfaceCreated(holder)
            Log.i(
                "Mot3DWallpaperService",
                "Engine: onSurfaceCreated: visibleEngines: $visibleEngines"
            )
            // No engine had a surface before this one, so any leftover visible count is discarded.
            if (engines == 1) visibleEngines = 0
            if (engines == 1 && unityPlayer == null) {
                // Created only for the first surface and only when no player exists.
                var anchor = UnityPlayerHost(context, this)
                unityPlayer = anchor
            }
            // Parameters are reread and the scene reloaded on every surface creation, even when
            // the player already existed.
            asset = Mot3DRepository.readResParams(context)
            sendLoadSceneMessage()
            updateDisplay()
            Log.i("Mot3DWallpaperService", "Engine: onSurfaceCreated: asset: ${asset} ," +
                    " engines: $engines , visibleEngines: $visibleEngines")
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            Log.i(
                "Mot3DWallpaperService",
                "Engine: onSurfaceDestroyed: visibleEngines: $visibleEngines, engines: $engines"
            )
            engines--
            if (engine == this) {
                unityPlayer?.let { player ->
                    player.windowFocusChanged(false)
                    player.pause()
                    player.displayChanged(0, null)
                }
            }
            // Last surface gone: the player is destroyed.
            if (engines == 0) {
                unityPlayer?.let { player ->
                    player.destroy()
                }
                // Cleared so the next surface makes a new player instead of reusing this one.
                unityPlayer = null
                // With no owner, the next created surface becomes the owner.
                engine = null
            }
            super.onSurfaceDestroyed(holder)
        }

        override fun onTouchEvent(event: MotionEvent?) {
            super.onTouchEvent(event)
            // Touches reach the player from any engine, owner or not.
            unityPlayer?.injectEvent(event)
        }

        override fun onUnityPlayerQuitted() {
            Log.i("Mot3DWallpaperService", "Engine: onUnityPlayerQuitted: ")
        }

        override fun onUnityPlayerUnloaded() {
            Log.i("Mot3DWallpaperService", "Engine: onUnityPlayerUnloaded: ")
        }

        override fun onVisibilityChanged(visibleNow: Boolean) {
            super.onVisibilityChanged(visibleNow)
            Log.i("Mot3DWallpaperService", "Engine: onVisibilityChanged: visible: $visibleNow")
            // Written before resume so checkResourceChanged inside it sees the new value.
            visible = visibleNow
            if (visibleNow) {
                resumeUnityEngine()
            } else {
                pauseUnityEngine()
            }
        }
    }

}
