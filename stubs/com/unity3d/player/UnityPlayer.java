// Stand-in for the Unity player SDK (com.unity3d.player): no Unity engine runs here. The player is
// a plain view that shows the scene it was last asked to load (route, scene and parameters of the
// last UnitySendMessage) and hosts the views added to it; pause, resume, focus, display and input
// calls are accepted and kept as state.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class UnityPlayer extends FrameLayout {

    private static final Set<UnityPlayer> players = Collections.newSetFromMap(new WeakHashMap<>());
    private static String lastMessage = "";

    private final IUnityPlayerLifecycleEvents events;
    private final TextView sceneView;
    private boolean paused = true;
    private boolean focused;
    private Surface surface;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        setBackgroundColor(Color.BLACK);
        sceneView = new TextView(context);
        sceneView.setTextColor(Color.WHITE);
        sceneView.setGravity(Gravity.CENTER);
        sceneView.setText(lastMessage);
        addView(sceneView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        players.add(this);
    }

    /** Sends a message to a game object of the running scene; every live player shows the last one. */
    public static void UnitySendMessage(String gameObject, String method, String params) {
        lastMessage = gameObject + "." + method + "(" + params + ")";
        for (UnityPlayer player : players) {
            player.sceneView.setText(lastMessage);
        }
    }

    public void addViewToPlayer(View view, boolean bringToFront) {
        addView(view);
        if (bringToFront) {
            view.bringToFront();
        }
    }

    public View getView() {
        return this;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /** Hands the player the surface it draws to; null takes it away. */
    public boolean displayChanged(int index, Surface surface) {
        this.surface = surface;
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public boolean injectEvent(InputEvent event) {
        return !paused;
    }

    /** Stops the player; the host hears that it unloaded. */
    public void destroy() {
        paused = true;
        surface = null;
        players.remove(this);
        if (events != null) {
            events.onUnityPlayerUnloaded();
        }
    }
}
