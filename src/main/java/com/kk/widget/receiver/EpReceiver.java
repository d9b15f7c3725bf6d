package com.kk.widget.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.kk.widget.manager.WidgetUpdateHelper;

import app.widget.support.DeviceInfo;

/**
 * Device-state changes for the equipment-panel and battery widgets: battery level, Bluetooth and
 * Wi-Fi state, screen brightness (relayed by ReceiverRegistry). It refreshes DeviceInfo's cached
 * values, then lets the widgets that show that state redraw.
 */
public class EpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED: {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (level >= 0 && scale > 0) {
                    int percent = level * 100 / scale;
                    // The sticky battery broadcast repeats often; redraw only when the level moved.
                    if (percent == DeviceInfo.INSTANCE.getBatteryLevel()) return;
                    DeviceInfo.INSTANCE.setBatteryLevel(percent);
                }
                break;
            }
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                DeviceInfo.INSTANCE.setBluetoothCache(state == BluetoothAdapter.STATE_ON);
                break;
            }
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                DeviceInfo.INSTANCE.setWifiCache(state == WifiManager.WIFI_STATE_ENABLED);
                break;
            }
            default:
                break;
        }
        WidgetUpdateHelper.INSTANCE.updateAllWidgets(action);
    }
}
