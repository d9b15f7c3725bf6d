package appcontext;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application Context for code that has none at hand (view models, repositories,
 * widget and keyboard code). BasicActivity.onCreate calls {@code get().init(ctx)} for every
 * activity.
 *
 * Callers reach it in several forms: the static {@code context} field, {@code context()},
 * {@code getContext()}, and {@code get()}/{@code getInstance()}/{@code instance}, which return the
 * holder. The holder wraps the same Context, so {@code get()} can also stand where a Context is
 * wanted.
 */
public final class AppContextHolder {

    /** Null until the first init. */
    public static Context context;

    public static final Holder instance = new Holder();

    /** True while the app is in the foreground, as reported by the process lifecycle. */
    private static volatile boolean foreground;

    private AppContextHolder() {
    }

    public static Holder get() {
        return instance;
    }

    public static Holder getInstance() {
        return instance;
    }

    public static Context context() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setFlag(boolean inForeground) {
        foreground = inForeground;
    }

    public static final class Holder extends ContextWrapper {
        private Handler mainHandler;

        Holder() {
            super(null);
        }

        /**
         * Keeps the application Context of {@code ctx}. Later calls are harmless: the wrapped
         * Context is set once, since a ContextWrapper cannot change its base.
         */
        public synchronized void init(Context ctx) {
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            if (getBaseContext() == null) {
                attachBaseContext(app);
            }
            context = app;
        }

        public Context getContext() {
            return context;
        }

        public Context context() {
            return context;
        }

        public synchronized Handler getMainHandler() {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }
}
