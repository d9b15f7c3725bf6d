package app.track;

/**
 * Resource kinds as reported in a TrackSpec's type. Java so that both typeName and getTypeName()
 * read the name from Kotlin.
 */
public enum ResourceType {
    NONE(""),
    THEME_PACK("themepack"),
    SUPERTHEM("supertheme"),
    KEYBOARD("keyboard"),
    WALLPAPER("wallpaper"),
    LOCKSCREEN("lockscreen"),
    ICON("icon"),
    WIDGET("widget"),
    FONT("font"),
    COOL_FONT("cool_font"),
    STICKER_FONT_DESIGN("sticker_font_design"),
    TEXT_ART("text_art"),
    TEXT_ART_NEW("text_art_new"),
    QUOTE("quote"),
    GREETINGS("greetings"),
    BRITENIX("britenix");

    private final String typeName;

    ResourceType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
