/*
 * Shows a theme picker panel: a grid of the available themes with a close button and a hint line.
 * onCreateView builds an ordered theme list and waits until the RecyclerView has been laid out.
 * layoutThemeGrid then fits the rows to the measured space and installs the adapter and spacing
 * decoration. Closing, pressing back and tapping a theme all dispatch the BOARD_THEME_GUIDE action
 * and log a "theme_guide_" event through trackGuideEvent.
 */
package app.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import views.DeferredLayout;

import setting.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import analytics.AnalyticsEvents;
import event.EmojiEvent;
import feature.FeatureManager;
import model.ThemeModel;
import module.BaseModule;
import action.ActionSource;
import tk.Analytics;
import theme.Theme;
import theme.ThemeManager;

public class ThemeGuideView extends BaseModule {
    /**
     * Root inflated in onCreateView; isPanelShown reads it, and the deferred grid sizing skips its
     * work once the guide is no longer shown.
     */
    private View guideView;

    /**
     * Package-level entry so the static adapter can clear the keyboard.
     */
    static void dismissBoard() {
        hideBoardInput();
    }

    /**
     * Shared by the close icon and back: dispatches the guide action, logs "theme_guide_close",
     * then clears the keyboard.
     */
    private void onCloseClicked() {
        FeatureManager.dispatchAction(ActionSource.BOARD_THEME_GUIDE);
        trackGuideEvent("close", null);
        hideBoardInput();
    }

    // Fits all rows into the available height; when the horizontal gaps would fall below the
    // minimum margin, the items are sized by the width instead.
    private void layoutThemeGrid(RecyclerView rv, Resources res, int rows, int spanCount, List<ThemeModel> themes) {
        // This runs after layout, so the guide may already be closed; then nothing is set up.
        if (!isPanelShown()) {
            return;
        }
        int width = rv.getWidth();
        int height = rv.getHeight();
        // The stroke width, counted four times, is taken off both available dimensions.
        int stroke = res.getDimensionPixelSize(R.dimen.theme_guide_item_stroke_width) * 4;
        int remainWidth = ((width - rv.getPaddingLeft()) - rv.getPaddingRight()) - stroke;
        int remainHeight = ((height - rv.getPaddingTop()) - rv.getPaddingBottom()) - stroke;
        int horizontalMin = res.getDimensionPixelSize(R.dimen.theme_guide_horizontal_margin);
        int verticalMargin = res.getDimensionPixelSize(R.dimen.theme_guide_vertical_margin);
        float itemRatio = 1.36f;
        // First try: items sized by height, with verticalMargin above, between and below the rows.
        float imageItemHeight = ((remainHeight - (verticalMargin * (rows + 1))) * 1.0f) / rows;
        float dy = verticalMargin;
        // E.g. remainHeight 600, verticalMargin 20 and 3 rows give items 173.3 high; with
        // remainWidth 400 and 2 columns, dx = (400 - 173.3*1.36*2)/3 is negative.
        float dx = ((remainWidth - ((imageItemHeight * itemRatio) * spanCount)) * 1.0f) / (spanCount + 1);
        float extraMarginH = 0.0f;
        // Width-limited case: with horizontalMin 16 the height becomes (400-48)/2/1.36 ≈ 129.4,
        // and dy = (600-3*129.4)/4 ≈ 52.9 spreads the spare height.
        if (dx < horizontalMin) {
            dx = horizontalMin;
            imageItemHeight = ((remainWidth - (horizontalMin * (spanCount + 1))) * 1.0f) / spanCount / itemRatio;
            dy = ((remainHeight - (rows * imageItemHeight)) * 1.0f) / (rows + 1);
        } else if (dx > horizontalMin) {
            extraMarginH = ((dx - horizontalMin) * (spanCount + 1)) / 2.0f;
            dx = horizontalMin;
        }
        // The float sizes are truncated to whole pixels here.
        rv.setAdapter(new ThemeAdapter(themes, (int) imageItemHeight));
        rv.addItemDecoration(new ThemeSpacingDecoration(spanCount, (int) dx, (int) dy, true, (int) extraMarginH));
    }

    /**
     * Logs "theme_guide_" plus the topic, with a null parameter map when no builder is given.
     */
    private static void trackGuideEvent(String topic, AnalyticsEvents.ClipboardBuilder builder) {
        Map<String, String> paramMap = null;
        if (builder != null) {
            paramMap = builder.build();
        }
        Analytics.getInstance().logEvent("theme_guide_" + topic, paramMap, 2);
    }

    /**
     * Clears the input keyboard if the board input module is registered; otherwise nothing
     * happens.
     */
    private static void hideBoardInput() {
        BoardInputModule module = (BoardInputModule) FeatureManager.getModule(ActionSource.BOARD_INPUT);
        if (module != null) {
            module.clearKeyboard();
        }
    }

    @Override
    public boolean isPanelShown() {
        return this.guideView != null && this.guideView.isShown();
    }

    /**
     * Back acts like the close button and returns true to consume the press.
     */
    @Override
    public boolean onBackPressed() {
        onCloseClicked();
        return true;
    }

    @Override
    public View onCreateView(final ViewGroup container) {
        // Skips "TestPos"; "Laser" goes to index 2 once more than two themes are in the list,
        // otherwise it is appended. E.g. A, B, C, Laser becomes A, B, Laser, C.
        List<ThemeModel> themes = new ArrayList<>();
        List<ThemeModel> allThemes = ThemeManager.getInstance().getThemes();
        for (ThemeModel theme : allThemes) {
            String themeName = theme.getName();
            if (!"TestPos".equals(themeName)) {
                if (!"Laser".equals(themeName) || themes.size() <= 2) {
                    themes.add(theme);
                } else {
                    themes.add(2, theme);
                }
            }
        }
        Context context = container.getContext();
        this.guideView = LayoutInflater.from(context).inflate(R.layout.layout_theme_guide, container, false);
        int itemCount = themes.size();
        // With no themes the bare view is returned, without grid, hint icon or close handling.
        if (itemCount <= 0) {
            return this.guideView;
        }
        final Resources res = context.getResources();
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_keyboard);
        if (drawable != null) {
            int iconSize = res.getDimensionPixelSize(R.dimen.theme_guide_icon_size);
            // setCompoundDrawablesRelative draws with the drawable's current bounds, so they are
            // set to the icon size first.
            drawable.setBounds(0, 0, iconSize, iconSize);
            TextView hintTextView = (TextView) this.guideView.findViewById(R.id.hintTV);
            hintTextView.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        final RecyclerView themeRV = (RecyclerView) this.guideView.findViewById(R.id.themeRV);
        boolean isTablet = SettingManager.isTablet();
        int spanCount = isTablet ? 4 : 2;
        // Ceiling division: 5 themes in 2 columns give (2+5-1)/2 = 3 rows.
        final int rows = ((spanCount + itemCount) - 1) / spanCount;
        themeRV.setLayoutManager(new GridLayoutManager(context, spanCount));
        // On phones the grid sits below the hint text; the cast needs RelativeLayout params from
        // the inflated layout.
        if (!isTablet) {
            ViewGroup.LayoutParams lp = themeRV.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp).addRule(3, R.id.hintTV);
        }
        // The grid's width and height are not known until layout, so the sizing waits for it.
        DeferredLayout.whenLaidOut(themeRV, () -> layoutThemeGrid(themeRV, res, rows, spanCount, themes));
        this.guideView.findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeGuideView.this.onCloseClicked();
            }
        });
        return this.guideView;
    }

    @Override
    public void onShow() {
        super.onShow();
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_THEME_GUIDE_SHOW));
        trackGuideEvent("show", null);
    }

    /**
     * Binds the themes into previews of one computed height and marks a single selected row with a
     * status view.
     */
    private static class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        private int itemHeight;
        /**
         * Row showing the status view; stays 0 when no current theme name is known.
         */
        private int selectedIndex;
        private List<ThemeModel> themes;

        ThemeAdapter(List<ThemeModel> themes, int itemHeight) {
            this.themes = themes;
            this.itemHeight = itemHeight;
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            updateSelectedIndex(themes, currentTheme);
        }

        /**
         * Finds the theme's name by position, skipping null entries without counting them. With no
         * match the index ends at the count of non-null themes, past the last row of a list
         * without nulls.
         */
        private void updateSelectedIndex(List<ThemeModel> themes, Theme currentTheme) {
            if (themes != null && !themes.isEmpty()) {
                String currentName = currentTheme == null ? null : currentTheme.getName();
                if (currentName != null) {
                    int index = 0;
                    for (ThemeModel theme : themes) {
                        if (theme == null) {
                            continue;
                        }
                        if (currentName.equals(theme.getName())) {
                            break;
                        }
                        index++;
                    }
                    this.selectedIndex = index;
                }
            }
        }

        private static void hideThemeGuide() {
            FeatureManager.dispatchAction(ActionSource.BOARD_THEME_GUIDE);
        }

        /**
         * A theme that is not unlocked is marked selected, redrawn, unlocked, and the guide is
         * hidden after this click handling returns. An unlocked theme dispatches the guide action
         * and clears the keyboard. Both paths log "theme_guide_click" with the theme name.
         */
        private void onThemeClicked(ThemeModel theme, View v) {
            ThemeManager tm = ThemeManager.getInstance();
            if (!tm.isUnlocked(theme)) {
                updateSelectedIndex(this.themes, theme);
                notifyDataSetChanged();
                tm.setUnlocked(theme, true);
                v.post(() -> hideThemeGuide());
            } else {
                FeatureManager.dispatchAction(ActionSource.BOARD_THEME_GUIDE);
                ThemeGuideView.dismissBoard();
            }
            AnalyticsEvents.ClipboardBuilder builder = AnalyticsEvents.newBuilder();
            builder.put("theme", theme.getName());
            ThemeGuideView.trackGuideEvent("click", builder);
        }

        @Override
        public int getItemCount() {
            return this.themes != null ? this.themes.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            final ThemeModel theme = this.themes.get(position);
            holder.previewImage.setImageDrawable(theme.getPreviewDrawable());
            holder.itemView.setOnClickListener(view -> onThemeClicked(theme, view));
            // 0 is VISIBLE and 8 is GONE, so only the row at selectedIndex shows the marker.
            holder.statusView.setVisibility(position == this.selectedIndex ? 0 : 8);
        }

        @Override
        @NonNull
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_theme_guide, parent, false);
            ThemeViewHolder holder = new ThemeViewHolder(itemView);
            // Every preview takes the height computed in layoutThemeGrid; the width comes from the
            // item layout.
            holder.previewImage.getLayoutParams().height = this.itemHeight;
            holder.previewImage.requestLayout();
            return holder;
        }
    }

    private static class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private View statusView;

        ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.previewImage = (ImageView) itemView.findViewById(R.id.themePreviewIV);
            this.statusView = itemView.findViewById(R.id.statusView);
        }
    }

    /**
     * Splits spacing so inner gaps are equal, adding edgeSpacing outside the first and last
     * columns.
     */
    private static class ThemeSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpacing;
        private boolean includeEdge;
        private int spacing;
        private int spanCount;
        private int verticalSpacing;

        ThemeSpacingDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge, int edgeSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.edgeSpacing = edgeSpacing;
            this.verticalSpacing = verticalSpacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                int edgeLeft = column == 0 ? this.edgeSpacing : 0;
                int edgeRight = column == this.spanCount - 1 ? this.edgeSpacing : 0;
                // With spacing 16 and 2 columns, column 0 gets left 16+edge and right 8, and
                // column 1 gets left 8 and right 16+edge, so the inner gap is 16.
                outRect.left = (this.spacing - ((column * this.spacing) / this.spanCount)) + edgeLeft;
                outRect.right = (((column + 1) * this.spacing) / this.spanCount) + edgeRight;
                // Only the first row gets a top offset and every row gets a bottom one, so the gap
                // between rows is verticalSpacing.
                if (position < this.spanCount) {
                    outRect.top = this.verticalSpacing;
                }
                outRect.bottom = this.verticalSpacing;
                return;
            }
            outRect.left = (column * this.spacing) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.verticalSpacing;
            }
        }
    }
}
