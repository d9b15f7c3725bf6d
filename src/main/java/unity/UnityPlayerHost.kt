package unity

import android.content.Context
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

/**
 * The Unity player of the 3D wallpaper service. It has no activity: the wallpaper engine hands it
 * its surface (displayChanged) and forwards visibility as pause/resume, and the engine hears when
 * the player unloads or quits.
 */
class UnityPlayerHost(context: Context, events: IUnityPlayerLifecycleEvents) : UnityPlayer(context, events)
