/*
 * Builds a list preference whose first choice is an "all" entry stored as the value "all",
 * followed by one choice per bonded Bluetooth device, shown by name and stored by its hardware
 * address; the list is filled once, in the constructor.
 */
package info.torvevan.droid.custpref;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import info.torvevan.droid.R;

import java.util.Set;

public class BluetoothDevicePreference extends ListPreference {

	
	public BluetoothDevicePreference(Context context) {
		this(context, null);
	}

	public BluetoothDevicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = null;
		if (adapter != null)
			devices = adapter.getBondedDevices();

		// Starts with only the "all" choice, so the list still has an entry when there is no
		// adapter or no bonded device.
		CharSequence[] entries = new CharSequence[1];
		CharSequence[] entryValues = new CharSequence[1];
		entries[0] = context.getResources().getString(R.string.all_bluetooth_device);
		entryValues[0] = "all";

		if (devices != null && devices.size() > 0) {
			// With two bonded devices these arrays get three slots: index 0 is "all", and indices
			// 1 and 2 follow the set's iteration order.
			entries = new CharSequence[devices.size() + 1];
			entryValues = new CharSequence[devices.size() + 1];
			entries[0] = context.getResources().getString(
					R.string.all_bluetooth_device);
			entryValues[0] = "all";
			int i = 1;
			for (BluetoothDevice device : devices) {
				entries[i] = device.getName();
				entryValues[i] = device.getAddress();
				i++;
			}
		}

		setEntries(entries);
		setEntryValues(entryValues);
	}
	
}
