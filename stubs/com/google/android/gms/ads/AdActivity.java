// Stand-in for the Google Mobile Ads SDK's fullscreen ad screen (com.google.android.gms.ads.AdActivity):
// a plain screen that shows "Ad" and a close button. It tells its host when it is shown and when
// it is closed (close button or back).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {

    /** The ad that opened the screen. */
    public interface Host {
        void onShown();

        void onClosed();
    }

    private static final String EXTRA_KEY = "stand_in_ad_key";
    private static final Map<Integer, Host> HOSTS = new HashMap<>();
    private static int nextKey;

    private Host host;

    public static void open(Activity from, Host host) {
        open(from, AdActivity.class, host);
    }

    /** Opens [screen], this screen or another SDK's stand-in built on it. */
    protected static void open(Activity from, Class<? extends AdActivity> screen, Host host) {
        int key = ++nextKey;
        HOSTS.put(key, host);
        from.startActivity(new Intent(from, screen).putExtra(EXTRA_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = HOSTS.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (host != null) {
            host.onShown();
        }
    }

    /** Closing (close button or back) ends the ad. */
    @Override
    public void finish() {
        super.finish();
        Host closed = host;
        host = null;
        if (closed != null) {
            closed.onClosed();
        }
    }
}
