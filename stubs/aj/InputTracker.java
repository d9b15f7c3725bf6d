// Stand-in for the keyboard engine's typing tracker: keeps the time of the last input and whether
// it counted as typing, and logs each submitted input.
package aj;

import android.util.Log;

public class InputTracker {
    private static final InputTracker INSTANCE = new InputTracker();
    private long timestamp;
    private boolean flag;
    private int count;

    public static InputTracker getInstance() {
        return INSTANCE;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void submit() {
        if (flag) count++;
        Log.d("InputTracker", "input at " + timestamp + ", typed " + count);
        flag = false;
    }
}
