package session;

/** Counts the fun panel's openings since the keyboard was last shown; reset starts a new one. */
public final class SessionTracker {
    private static long startedAt;
    private static int sessions;

    public static void reset() {
        startedAt = System.currentTimeMillis();
        sessions++;
    }

    public static long getStartedAt() {
        return startedAt;
    }

    public static int getSessions() {
        return sessions;
    }

    private SessionTracker() {
    }
}
