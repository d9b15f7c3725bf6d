package app.support

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bralerix.utils.IntentPack

class IntentConverter {
    companion object {
        /**
         * Keeps only the component class name and the extras. Action, data, flags and the
         * component's package are dropped.
         */
        fun toIntentPack(intent: Intent): IntentPack {
            return IntentPack(
                intent.component?.className,
                intent.extras
            )
        }

        fun toIntent(context: Context, intentPack: IntentPack): Intent {
            val intent = Intent()
            val className = intentPack.className
            if (className != null) {
                // The component's package is taken from the given context, not from the original
                // intent.
                intent.component = ComponentName(context, className)
            }
            val extras = intentPack.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            return intent
        }
    }
}
