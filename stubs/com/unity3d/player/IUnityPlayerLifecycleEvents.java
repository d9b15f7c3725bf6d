// Stand-in for the Unity player SDK (com.unity3d.player): the host's callbacks when the player
// unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
