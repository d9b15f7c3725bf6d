package model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.app.data.model.common.Item;
import com.kk.widget.model.Widget;

import java.util.ArrayList;

import app.track.ResourceType;

/**
 * One part of a super theme pack in the unlock list: its type (1 lock screen, 2 wallpaper,
 * 3 keyboard, 4 icons, 5 widgets), title and unlock state, with what its card shows (an image, the
 * first icons, or the first widget) and how many of its icons or widgets are unlocked. Java so that
 * both isUnlocked and isUnlocked() read the state from Kotlin.
 */
public class UnlockItem {
    public static final int TYPE_LOCKSCREEN = 1;
    public static final int TYPE_WALLPAPER = 2;
    public static final int TYPE_KEYBOARD = 3;
    public static final int TYPE_ICON = 4;
    public static final int TYPE_WIDGET = 5;

    private final int type;
    private final String title;
    private boolean unlocked;
    private boolean selected;
    private boolean loading;
    private String imageUrl = "";
    private ArrayList<Item> icons = new ArrayList<>();
    @Nullable
    private Widget widget;
    private int iconUnlockedSize;
    private int widgetUnlockedSize;
    private int widgetSize;

    public UnlockItem(int type, String title, boolean unlocked) {
        this.type = type;
        this.title = title;
        this.unlocked = unlocked;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }

    public ArrayList<Item> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<Item> icons) {
        this.icons = icons == null ? new ArrayList<>() : icons;
    }

    @Nullable
    public Widget getWidget() {
        return widget;
    }

    public void setWidget(@Nullable Widget widget) {
        this.widget = widget;
    }

    public int getIconUnlockedSize() {
        return iconUnlockedSize;
    }

    public void setIconUnlockedSize(int iconUnlockedSize) {
        this.iconUnlockedSize = iconUnlockedSize;
    }

    public int getWidgetUnlockedSize() {
        return widgetUnlockedSize;
    }

    public void setWidgetUnlockedSize(int widgetUnlockedSize) {
        this.widgetUnlockedSize = widgetUnlockedSize;
    }

    public int getWidgetSize() {
        return widgetSize;
    }

    public void setWidgetSize(int widgetSize) {
        this.widgetSize = widgetSize;
    }

    /** The resource type of an item type; null for a type that has none. */
    @Nullable
    public static ResourceType resourceTypeOf(int type) {
        switch (type) {
            case TYPE_LOCKSCREEN: return ResourceType.LOCKSCREEN;
            case TYPE_WALLPAPER: return ResourceType.WALLPAPER;
            case TYPE_KEYBOARD: return ResourceType.KEYBOARD;
            case TYPE_ICON: return ResourceType.ICON;
            case TYPE_WIDGET: return ResourceType.WIDGET;
            default: return null;
        }
    }

    /** The resource type name of an item type ("lockscreen", "icon" …), "" for an unknown type. */
    @NonNull
    public static String resTypeName(int type) {
        ResourceType resourceType = resourceTypeOf(type);
        return resourceType == null ? "" : resourceType.getTypeName();
    }

    /** The item type of a resource type name, 0 when no part has that type. */
    public static int typeOf(String resType) {
        for (int type = TYPE_LOCKSCREEN; type <= TYPE_WIDGET; type++) {
            if (resTypeName(type).equals(resType)) {
                return type;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "UnlockItem(type=" + type + ", title=" + title + ", unlocked=" + unlocked
                + ", selected=" + selected + ", loading=" + loading + ")";
    }
}
