package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Loading and error overlay that layouts place over a page's content. It is shown while either
 * state is on and hides itself when both are off. The error state offers a retry button.
 * Written in Java so Kotlin callers can use both setLoadingVisible(x) and isLoadingVisible = x.
 */
public class StatusPageView extends FrameLayout {
  private final ProgressBar progressBar;
  private final LinearLayout errorGroup;
  private boolean loadingVisible;
  private boolean errorVisible;
  @Nullable
  private Runnable retryListener;

  public StatusPageView(@NonNull Context context) {
    this(context, null);
  }

  public StatusPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    progressBar = new ProgressBar(context);
    addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));

    errorGroup = new LinearLayout(context);
    errorGroup.setOrientation(LinearLayout.VERTICAL);
    errorGroup.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView message = new TextView(context);
    message.setText(R.string.bind_status_error);
    errorGroup.addView(message);
    TextView retry = new TextView(context);
    retry.setId(R.id.statusRetry);
    retry.setText(R.string.bind_status_retry);
    retry.setBackgroundResource(R.drawable.bg_bind_button);
    int pad = (int) (12 * getResources().getDisplayMetrics().density);
    retry.setPadding(pad, pad / 2, pad, pad / 2);
    retry.setOnClickListener(v -> {
      if (retryListener != null) {
        retryListener.run();
      }
    });
    errorGroup.addView(retry);
    addView(errorGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
    update();
  }

  public void setRetryListener(@Nullable Runnable listener) {
    retryListener = listener;
  }

  public boolean isLoadingVisible() {
    return loadingVisible;
  }

  public void setLoadingVisible(boolean visible) {
    loadingVisible = visible;
    update();
  }

  public boolean isErrorVisible() {
    return errorVisible;
  }

  public void setErrorVisible(boolean visible) {
    errorVisible = visible;
    update();
  }

  /** Loading wins over error when both are on; the view is gone when neither is. */
  private void update() {
    progressBar.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    errorGroup.setVisibility(errorVisible && !loadingVisible ? View.VISIBLE : View.GONE);
    setVisibility(loadingVisible || errorVisible ? View.VISIBLE : View.GONE);
  }
}
