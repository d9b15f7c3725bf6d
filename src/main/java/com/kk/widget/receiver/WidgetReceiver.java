package com.kk.widget.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.widget.manager.WeatherRepository;
import com.kk.widget.manager.WidgetUpdateHelper;
import com.kk.widget.model.Widget;
import com.kk.widget.model.WidgetSize;

import app.widget.support.ReceiverRegistry;
import app.widget.support.WeatherAlarm;
import appcontext.AppContextHolder;
import kotlin.Unit;

/**
 * The widget module's receiver: clock and screen events (registered at run time by
 * ReceiverRegistry), the hourly weather alarm, the redraw requests of WeatherBroadcaster and the
 * launcher's answer to a pin request (declared in the manifest for those explicit broadcasts).
 * Callers reach the widget waiting for its pin both as {@code pendingWidget} and through
 * {@link #setPendingWidget}.
 */
public class WidgetReceiver extends BroadcastReceiver {

    public static final String ACTION_WEATHER_UPDATE = "android.kk.widget.action.ACTION_WEATHER_UPDATE";
    public static final String ACTION_APPWIDGET_CREATE = "android.kk.widget.action.APPWIDGET_CREATE";
    public static final String ACTION_APPWIDGET_UPDATE = "android.kk.widget.action.ACTION_APPWIDGET_UPDATE";
    public static final String EXTRA_WIDGET_TYPE = "widgetType";
    private static final int TYPE_WEATHER = 6;

    /** The widget chosen in the app, saved under the id the launcher gives it once placed. */
    public static volatile Widget pendingWidget;

    public static void setPendingWidget(Widget widget) {
        pendingWidget = widget;
    }

    /**
     * Drops the run-time registration (the manifest entry stays), so that ReceiverRegistry can
     * register it again later; the context is unused (ReceiverRegistry registers on the app's).
     */
    public static void unregister(Context context) {
        ReceiverRegistry.INSTANCE.unregisterWidgetReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        AppContextHolder.get().init(context);
        switch (action) {
            case ACTION_APPWIDGET_CREATE: {
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                int sizeIndex = intent.getIntExtra("widgetSize", 0);
                WidgetSize[] sizes = WidgetSize.values();
                WidgetSize size = sizeIndex >= 0 && sizeIndex < sizes.length ? sizes[sizeIndex] : WidgetSize.SMALL;
                WidgetUpdateHelper.INSTANCE.updateWidget(context, ACTION_APPWIDGET_UPDATE, action, size, id, null);
                break;
            }
            case ACTION_WEATHER_UPDATE:
                if (intent.hasExtra(EXTRA_WIDGET_TYPE)) {
                    // New data is already cached: redraw the widgets of that type.
                    WidgetUpdateHelper.INSTANCE.updateWidgetByType(intent.getIntExtra(EXTRA_WIDGET_TYPE, TYPE_WEATHER), action);
                } else {
                    // The hourly alarm: book the next one, fetch, then redraw the weather widgets.
                    WeatherAlarm.INSTANCE.setAlarm(context, 0);
                    WeatherRepository.INSTANCE.requestLocation(true, weather -> {
                        if (weather != null) {
                            WidgetUpdateHelper.INSTANCE.updateWidgetByType(TYPE_WEATHER, action);
                        }
                        return Unit.INSTANCE;
                    });
                }
                break;
            default:
                // Clock, time zone, locale and screen events; each widget type picks the ones it shows.
                WidgetUpdateHelper.INSTANCE.updateAllWidgets(action);
                break;
        }
    }
}
