/*
 * Hosts a Unity player that previews the wallpaper item passed in the launching intent. onCreate
 * reads the intent, sends the item's scene to Unity, and posts a delayed message to a main-thread
 * handler. When that message arrives, close and download buttons are laid over the player, plus a
 * guide dialog if the intent asked for one. Tapping download opens the detail screen for the item
 * and finishes this preview, and fake touch events are passed straight to the player.
 */
package com.garnera.wallpaper.preview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.garnera.wallpaper.model.Mot3DWallpaperInfo;
import com.garnera.wallpaper.model.MotWallpaperItem;
import com.garnera.wallpaper.model.MotWallpaperItemKt;
import com.garnera.wallpaper.model.UnityImage;
import com.garnera.wallpaper.unlock.MotDetailActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import navigation.ActivityLauncher;
import navigation.IntentExtras;

import app.mot.wallpaper.Mot3DRepository;

public class MotPreviewActivity extends UnityPlayerActivity implements FakeTouchEventListener {

    private static final String TAG = "MotphysActivty";
    private static final int WHAT_MSG_ADD_GUIDE_VIEW = 1;
    private boolean hasGuide = false;
    private MotWallpaperItem wallpaperItem = null;
    private String pageName = "asmr_preview";
    /**
     * Runs on the main looper so the delayed splash step can add views and show a dialog safely
     * from the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case WHAT_MSG_ADD_GUIDE_VIEW:
                onCompleteSplash();
                break;
        }
        return false;
    });

    private void addCoverView() {
        Mot3DRepository.addCloseButton(this, mUnityPlayer);
        Mot3DRepository.addDownloadButton(this, mUnityPlayer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUnlockActivity();
            }
        });
    }

    private void handleIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        wallpaperItem = IntentExtras.getParcelable(intent, "wallpaper_item", MotWallpaperItem.class);
        hasGuide = intent.getBooleanExtra("has_show_wallpaper_guide", false);
        // Falls back to "asmr_preview" when the intent carries no page name, so
        // startUnlockActivity always has a value to forward.
        pageName = IntentExtras.getPageName(intent, "asmr_preview");
        // The scene is only switched when an item arrived, but the delayed message is still
        // posted, so the buttons appear even without an item.
        if (wallpaperItem != null) {
            switchScene(wallpaperItem.getUnityImage());
        }
        // For example, the buttons and guide show up 1100 ms after onCreate, not at once.
        handler.sendEmptyMessageDelayed(WHAT_MSG_ADD_GUIDE_VIEW, 1100);
    }

    private void onCompleteSplash() {
        // The delayed message can arrive after finish() but before onDestroy clears the queue, so
        // views must not be added then.
        if (isFinishing() || isDestroyed()) {
            Log.e(TAG, "onCompleteSplash: activity is finishing");
            return;
        }

        addCoverView();
        if (hasGuide) {
            showGuideView();
        }
    }

    private void showGuideView() {
        MotPreviewGuideDialog.newInstance().showAllowingStateLoss(getSupportFragmentManager(), "PreviewGuide");
    }

    private void startUnlockActivity() {
        // Without an item there is no detail screen to open, and download just closes the preview.
        if (wallpaperItem != null) {
            ActivityLauncher.startActivity(this, MotDetailActivity.newIntent(this, wallpaperItem, pageName));
        }
        finish();
    }

    private void switchScene(UnityImage unityImage) {
        final Mot3DWallpaperInfo info = MotWallpaperItemKt.toMotWallpaperInfo(unityImage);
        Log.i(TAG, "onCreate: image: " + unityImage + ", hasGuide: " + hasGuide + ", info: " + info);
        // Route, scene and resource parameters map to Unity's target object, method name and
        // string argument.
        UnityPlayer.UnitySendMessage(info.getRoute(), info.getScene(), info.getResParams());
    }

    @Override
    public void finish() {
        super.finish();
        Log.i(TAG, "finish: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        if (handler != null) {
            // Passing null drops every pending message, so onCompleteSplash cannot run on a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFakeTouchEvent(@NonNull MotionEvent fakeEvent) {
        if (mUnityPlayer != null) {
            mUnityPlayer.onTouchEvent(fakeEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }
}
