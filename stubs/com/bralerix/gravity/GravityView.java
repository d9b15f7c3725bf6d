// Stand-in for the gravity-effect library's view: a plain transparent view over the keyboard;
// the moving theme elements the library draws are not reproduced.
package com.bralerix.gravity;

import android.content.Context;
import android.view.View;

public class GravityView extends View {
    private boolean running;

    public GravityView(Context context) {
        super(context);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
