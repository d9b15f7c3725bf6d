package language;

import android.content.Context;

import com.bralerix.subtype.Subtype;
import com.bralerix.subtype.SubtypeManager;

/** The keyboard's languages: one is supported when a subtype of the keyboard has it. */
public final class LanguageUtils {
    public static boolean isSupportedLanguage(Context context, String language) {
        for (Subtype s : SubtypeManager.getInstance().getAllSubtypes()) {
            if (s.getLocale().getLanguage().equalsIgnoreCase(language) || s.getId().equalsIgnoreCase(language)) return true;
        }
        return false;
    }

    private LanguageUtils() {
    }
}
