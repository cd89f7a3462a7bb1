/*
 * Runs the closing step of adding a point. It starts a chronometer whose tick listener is given
 * this activity. Its buttons broadcast a task number to the GpsService action before finishing: 7
 * from Send and 8 from either Close method.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

public class AddPointEnd extends Activity{
	TextView sendButton;
	AddPointService service;
	boolean[] typeEnabled= new boolean[256];
	int timeLimit=600;
	private int startTime;
	public static String cancelLabel;
	boolean sendAlways=true;

	// Formats a number of seconds as minutes:seconds
	static String formatTime(int seconds){
		// The modulo drops whole hours, and seconds below ten get a leading zero. For example,
		// 3725 gives 125 / 60 = 2 and 3725 % 60 = 5, which formats as "2:05".
		return seconds % 3600 / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service=new AddPointService(this);
		setContentView(R.layout.add_point_end);
		cancelLabel=this.getString(R.string.cancel_button_label);
		// Start time in whole seconds since the epoch.
		this.startTime=(int) (System.currentTimeMillis()/1000);
		Chronometer chrono=(Chronometer) findViewById(R.id.chrono);
		this.sendButton=	(TextView) findViewById(R.id.Button02);
		chrono.setOnChronometerTickListener(new AddPointEndTickListener(this));
		chrono.start();
		
	}
	public void Send(View v){
	    Intent service = new Intent("info.torvevan.droid.GpsService");
	    // add data to the Intent
	    service.putExtra("task", 7);
	    this.sendBroadcast(service);
	    this.finish();
	}
	public void Close(){
	    Intent service = new Intent("info.torvevan.droid.GpsService");
	    service.putExtra("task", 8);
	    this.sendBroadcast(service);
	    this.finish();
	}
	public void Close(View v){
	    Intent service = new Intent("info.torvevan.droid.GpsService");
	    service.putExtra("task", 8);
	    this.sendBroadcast(service);
	    this.finish();
	}

}
