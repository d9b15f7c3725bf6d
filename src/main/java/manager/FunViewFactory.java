/*
 * Builds the fun panel's bottom bar models and their text views, and routes a tap on one by what
 * its model holds. A model with a type switches the panel's container page and posts a selection
 * event; the left model closes the emoji board; any other model posts its key code as keyboard
 * input.
 */
package manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerView;

import java.util.Arrays;
import java.util.List;

import action.ActionSource;
import britenix.BritenixType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EmojiEvent;
import feature.FeatureManager;
import org.greenrobot.eventbus.EventBus;

/**
 * The items of the fun panel's bottom bar: "ABC" on the left (back to the letters), the tabs (emoji,
 * then the kaomoji, text art and quote boards), and delete on the right.
 */
public final class FunViewFactory {
    /**
     * A code kept inside this class: bindItemView matches it to close the board, so it is never
     * posted as input.
     */
    private static final int CODE_ALPHA_FROM_EMOJI = -14;

    private FunViewFactory() {
    }

    public static FunModel getLeftModel() {
        return new FunModel(null, "ABC", CODE_ALPHA_FROM_EMOJI);
    }

    public static FunModel getRightModel() {
        return new FunModel(null, "\u232b", Key.CODE_DELETE);
    }

    public static List<FunModel> getBottomItems() {
        // Arrays.asList gives a fixed-size list, so callers can't add or remove tabs from it.
        return Arrays.asList(new FunModel(FunModel.FunType.FUN_TYPE_EMOJI, "\u263a"),
                new FunModel("(^_^)", BritenixType.BRITENIX),
                new FunModel("Art", BritenixType.TEXT_ART),
                new FunModel("Quote", BritenixType.QUOTE));
    }

    public static View createItemView(FunModel model, Context context) {
        TextView v = new TextView(context);
        v.setText(model.label);
        v.setGravity(Gravity.CENTER);
        // Padding is 12 dp turned into pixels and truncated, e.g. density 2.75 gives 33 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, 0, pad, 0);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** A tab shows its page in the panel's container; a key acts as the keyboard key. */
    public static void bindItemView(View view, FunModel model) {
        view.setOnClickListener(v -> {
            // The type is checked first, so a model with a type is treated as a tab whatever key
            // code it holds.
            if (model.type != null) {
                FunContainerView container = v.getRootView().findViewById(R.id.container_view);
                // The container is looked up from the root view; when it is missing, only the
                // selection event goes out.
                if (container != null) container.showFunType(model.type, model.britenixType, true);
                EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_BOTTOM_CHECK_SELECT, model.type));
            } else if (model.keyCode == CODE_ALPHA_FROM_EMOJI) {
                FeatureManager.close(ActionSource.BOARD_EMOJI);
            } else {
                EmojiEvent.Payload payload = new EmojiEvent.Payload();
                payload.keyCode = model.keyCode;
                EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_CODE_INPUT, payload));
            }
        });
    }
}
