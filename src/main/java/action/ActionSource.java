package action;

/** The ids FeatureManager knows its modules by (see FeatureManager's registry). */
public final class ActionSource {
    public static final int BOARD_INPUT = 1;
    public static final int BOARD_EMOJI = 2;
    public static final int BOARD_LANGUAGE = 3;
    public static final int BOARD_LAYOUT = 4;
    public static final int BOARD_MENU = 5;
    public static final int BOARD_THEME_GUIDE = 6;
    public static final int BOARD_ZALLERIO = 7;
    public static final int BOARD_OWN_FONT_EXTRA = 8;
    public static final int BOARD_OWN_FONT_EMPTY = 9;
    public static final int FLOATING_EMOJI = 20;
    public static final int FLOAT_FONT_UNLOCK = 21;
    public static final int EXTRA_CLIPBOARD = 30;
    public static final int EXTRA_COOL_FONT_BANNER = 31;

    /** Boards fill the keyboard area, one at a time; the other modules lie over it. */
    public static boolean isBoard(int id) {
        return id < FLOATING_EMOJI;
    }

    private ActionSource() {
    }
}
