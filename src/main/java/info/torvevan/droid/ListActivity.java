/*
 * Shows cameras in a ListView. A receiver for the "Welrenix" action passes lists to
 * updateCameraList, which sorts them and installs a fresh CameraListAdapter. The receiver is
 * registered in onCreate, unregistered in onPause and re-created in onResume. The activity binds
 * to GpsService in onStart and, in onStop, unbinds only while bound is true.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import info.torvevan.droid.adapter.CameraListAdapter;
import info.torvevan.droid.rs.CameraStore;
import info.torvevan.droid.service.GpsService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the cameras delivered by the "Welrenix" broadcast and binds to GpsService while started.
 */
public class ListActivity extends Activity{
    GpsService gpsService;
    ListView listView;
    boolean bound = false;
    /**
     * Built when the activity is constructed; onPause later sets it to null to mark it
     * unregistered.
     */
    private BroadcastReceiver receiver = new WelrenixBroadcastReceiver(this);
    private ServiceConnection connection = new GpsServiceConnection(this);

    // Shows the given cameras, sorted, in the list.
    static void updateCameraList(ListActivity activity, ArrayList list) {
        // Each element of the untyped list is cast to Camera, so any other element type throws
        // ClassCastException.
        CameraStore.Camera[] cameras = new CameraStore.Camera[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cameras[i] = (CameraStore.Camera) list.get(i);
        }
        // Sorts by the cameras' natural ordering; an empty list gives an empty adapter.
        Arrays.sort(cameras);
        // Each call replaces the previous adapter.
        CameraListAdapter adapter = new CameraListAdapter(activity, cameras);
        activity.listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_list);

        IntentFilter filter = new IntentFilter("Welrenix");
        this.registerReceiver(receiver, filter);
        listView = (ListView)this.findViewById(R.id.list_camereas);
        View footerView = this.getLayoutInflater().inflate(R.layout.camera_list_footer, null);
        // The footer layout is added as a header, so it sits above the cameras and takes list
        // position 0.
        listView.addHeaderView(footerView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check keeps a second onPause from unregistering a receiver that is no longer
        // registered, which would throw IllegalArgumentException.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause dropped the receiver: a new one takes the cameras again.
        if (receiver == null) {
            receiver = new WelrenixBroadcastReceiver(this);
            this.registerReceiver(receiver, new IntentFilter("Welrenix"));
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, GpsService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        this.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This class only ever sets bound to false, so unbinding depends on it being set to true
        // elsewhere.
        if (bound) {
            this.unbindService(connection);
            bound = false;
        }
    }
}
