// Stand-in for the keyboard engine's session: "detached" while the input view is not attached
// to a window.
package session;

public class KeyboardSession {
    private static final KeyboardSession INSTANCE = new KeyboardSession();
    private boolean detached = true;

    public static KeyboardSession getInstance() {
        return INSTANCE;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }
}
