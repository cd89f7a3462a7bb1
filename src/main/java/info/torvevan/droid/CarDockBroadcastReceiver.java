/*
 * Turns system and app broadcasts into START or STOP commands for the StartService service, with
 * most triggers gated by their own boolean preference. onReceive builds one explicit intent, then
 * tests the action against a chain of independent checks for dock, power, location provider,
 * Bluetooth link, boot and two custom actions. The matching check adds an "action" extra and
 * starts the service. Start paths show a long toast only when the bgm_toast preference allows it.
 * Stop paths always show a short one.
 */
package info.torvevan.droid;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

//自動起動に対応しています。
public class CarDockBroadcastReceiver extends BroadcastReceiver {

	// 設定情報から対象のMACアドレスを取得。
	private static String getBluetoothMac(Context context) {
		// Returns "all" when no address is stored, which the Bluetooth checks treat as matching
		// every device.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("bluetooth_mac", "all");
	}

	// 設定情報から開始時のトースト表示の有無を取得
	private static Boolean isBgmToastEnabled(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to true, so start toasts appear until the user turns them off; stop toasts
		// never consult this setting.
		return pref.getBoolean("bgm_toast", true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("TorvevanDroid", "CarDockBroadcastReceiver");
		String intent_action = intent.getAction();
		Log.v("TorvevanDroid", "intent_action" + intent_action.toString());
		// One explicit intent is shared by every branch below; each branch sets the action extra
		// just before starting the service.
		Intent i = new Intent();
		i.setClassName("info.torvevan.droid",
				"info.torvevan.droid.service.StartService");

		int dockState = 0;

		// カードッキングしたとき、
		if ((intent_action.equals(Intent.ACTION_DOCK_EVENT))) {

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// Every trigger preference read in this method defaults to false, so no system event
			// starts or stops the service until the user enables it.
			boolean start_stop_cardock = pref.getBoolean("start_stop_cardock",
					false);

			if (start_stop_cardock) {

				// A missing extra falls back to 0, the value of EXTRA_DOCK_STATE_UNDOCKED, so such
				// an event takes the stop path: with start_stop_cardock on, an event carrying no
				// state sends STOP.
				dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, 0);

				switch (dockState) {
				case Intent.EXTRA_DOCK_STATE_UNDOCKED:
					context.startService(i.putExtra("action", "STOP"));
					Toast.makeText(context, R.string.stop_bgm,
							Toast.LENGTH_SHORT).show();
					break;
				// Desk docks of every kind leave the service as it is; only car docking starts it
				// and undocking stops it.
				case Intent.EXTRA_DOCK_STATE_DESK:
					break;
				case Intent.EXTRA_DOCK_STATE_CAR:
					context.startService(i.putExtra("action", "START"));
					if(isBgmToastEnabled(context)){
						Toast.makeText(context, R.string.start_bgm,
								Toast.LENGTH_LONG).show();
					}
					break;
				case Intent.EXTRA_DOCK_STATE_HE_DESK:
					break;
				case Intent.EXTRA_DOCK_STATE_LE_DESK:
					break;
				}

			}
		}
		// USB外部電源に接続したとき、
		if (intent_action.equals(Intent.ACTION_POWER_CONNECTED)) {

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean start_power_connected = pref.getBoolean(
					"start_power_connected", false);
			
			if (start_power_connected) {
				context.startService(i.putExtra("action", "START"));
				if(isBgmToastEnabled(context)){
					Toast.makeText(context, R.string.start_bgm,
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// GPSの状態が変わったとき、
		if (intent_action.matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// The check reads GPS's current state rather than which provider changed, so any
			// provider change is re-evaluated: GPS on with start_GPS set starts the service, GPS
			// off with stop_GPS set stops it.
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(context);
				boolean start_GPS = pref.getBoolean("start_GPS", false);
				if (start_GPS) {
					context.startService(i.putExtra("action", "START"));
					if (isBgmToastEnabled(context)) {
						Toast.makeText(context, R.string.start_bgm,
								Toast.LENGTH_LONG).show();
					}
					Log.v("TorvevanDroid", "PROVIDERS_CHANGED Enabled");
				}
			} else {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(context);
				boolean stop_GPS = pref.getBoolean("stop_GPS", false);
				if (stop_GPS) {
					context.startService(i.putExtra("action", "STOP"));
					Toast.makeText(context, R.string.stop_bgm,
							Toast.LENGTH_SHORT).show();
					Log.v("TorvevanDroid", "PROVIDERS_CHANGED disable");
				}

			}
		}
		// USB外部電源が切断されたとき、
		if (intent_action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean stop_power_disconnected = pref.getBoolean(
					"stop_power_disconnected", false);

			if (stop_power_disconnected) {
				context.startService(i.putExtra("action", "STOP"));
				Toast.makeText(context, R.string.stop_bgm, Toast.LENGTH_SHORT)
				.show();
			}
		}
		// Bluetoothデバイスのいずれかと接続されたとき、
		if (intent_action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean start_bluetooht_connected = pref.getBoolean(
					"start_bluetooht_connected", false);

			if (start_bluetooht_connected) {
				// The extra names the remote device whose link came up; its address is compared
				// with String.equals, so the stored address must match it exactly, including case.
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String bluetooth_sender_mac = device.getAddress();
				String bluetooth_mac = getBluetoothMac(context);
				// 対象のMACアドレスの場合サービスを起動。
				if (bluetooth_mac.equals("all")
						|| bluetooth_sender_mac.equals(bluetooth_mac)) {
					context.startService(i.putExtra("action", "START"));
					if (isBgmToastEnabled(context)) {
						Toast.makeText(context, R.string.start_bgm,
								Toast.LENGTH_LONG).show();
					}
				}

			}

		}
		// Bluetoothデバイスのいずれかと接続解除されたとき、
		if (intent_action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean stop_bluetooht_disconnected = pref.getBoolean(
					"stop_bluetooht_disconnected", false);

			if (stop_bluetooht_disconnected) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Disconnects use the same address filter as connects, so with one stored address
				// only that device's link loss stops the service.
				String bluetooth_sender_mac = device.getAddress();
				String bluetooth_mac = getBluetoothMac(context);
				// 対象のMACアドレスの場合サービスを停止。
				if (bluetooth_mac.equals("all")
						|| bluetooth_sender_mac.equals(bluetooth_mac)) {
					context.startService(i.putExtra("action", "STOP"));
					Toast.makeText(context, R.string.stop_bgm,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// 他アプリからの起動処理
		if (intent_action.equals("info.torvevan.droid.SERVICE_START")) {
			context.startService(i.putExtra("action", "START"));
			if (isBgmToastEnabled(context)) {
				Toast.makeText(context, R.string.start_bgm, Toast.LENGTH_LONG)
				.show();
			}
		}
		// 他アプリからの停止処理
		if (intent_action.equals("info.torvevan.droid.SERVICE_STOP")) {
			context.startService(i.putExtra("action", "STOP"));
			Toast.makeText(context, R.string.stop_bgm, Toast.LENGTH_SHORT)
			.show();
		}
		// 再起動時の自動スタート
		if (intent_action.equals((Intent.ACTION_BOOT_COMPLETED))) {
			// Starts after a reboot only when start_BOOT_COMPLETED is set.
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean start_BOOT_COMPLETED = pref.getBoolean(
					"start_BOOT_COMPLETED", false);
			if (start_BOOT_COMPLETED) {
				context.startService(i.putExtra("action", "START"));
				if (isBgmToastEnabled(context)) {
					Toast.makeText(context, R.string.start_bgm,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
