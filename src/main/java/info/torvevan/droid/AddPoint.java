/*
 * Runs the add-point screen. On creation it reads the voice volume and the point-type switches
 * from settings, builds typeList from the enabled types, sends the "add" command through its
 * AddPointService and starts a chronometer whose tick listener is given this activity. The grid
 * adapter is also given this activity. Either Close method broadcasts task 8 to the GpsService
 * action and then finishes the screen.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.TextView;

import info.torvevan.mcd2.model.PointType;

import java.util.ArrayList;

public class AddPoint extends Activity{
	TextView sendButton;
	AddPointService service;
	/**
	 * Indexed by point type number. Only the indices read in onCreate are ever set, so every other
	 * entry stays false and is skipped when typeList is built.
	 */
	boolean[] typeEnabled= new boolean[256];
	ArrayList typeList;
	int delay=30;
	private int startTime;
	private int voiceVolume;
	public static String cancelLabel;
	boolean sendAlways=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service=new AddPointService(this);
		setContentView(R.layout.add_point);
		cancelLabel=this.getString(R.string.cancel_button_label);
		// Start time in whole seconds since the epoch.
		this.startTime=(int) (System.currentTimeMillis()/1000);
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.sendAlways=prefs.getBoolean("add_text_send_always", true);
		this.voiceVolume=prefs.getInt("voice_volume", 90);
		this.typeEnabled[1]=prefs.getBoolean("type1", true);
		this.typeEnabled[2]=prefs.getBoolean("type2", true);
		this.typeEnabled[3]=prefs.getBoolean("type3", true);
		this.typeEnabled[4]=prefs.getBoolean("type4", true);
		this.typeEnabled[5]=prefs.getBoolean("type5", true);
		this.typeEnabled[11]=prefs.getBoolean("type11", true);
		this.typeEnabled[20]=prefs.getBoolean("type20", true);
		this.typeEnabled[21]=prefs.getBoolean("type21", true);
		this.typeEnabled[22]=prefs.getBoolean("type22", true);
		this.typeEnabled[100]=prefs.getBoolean("type100", true);
		this.typeEnabled[101]=prefs.getBoolean("type101", true);
		this.typeEnabled[102]=prefs.getBoolean("type102", true);
		this.typeEnabled[103]=prefs.getBoolean("type103", true);
		this.typeEnabled[104]=prefs.getBoolean("type104", true);
		this.typeEnabled[105]=prefs.getBoolean("type105", true);
		this.typeEnabled[106]=prefs.getBoolean("type106", true);
		this.typeList=new ArrayList();
		Integer [] list ;
		// The volume from settings (90 when unset) reaches the service before the "add" command is
		// sent below.
		this.service.setVoiceVolume(voiceVolume);
		
		// The indices are walked in ascending order, so typeList comes out sorted by type number.
		// Each entry is a two-element array holding PointType.typeCode(i) and i itself; for
		// example, index 20 gives {typeCode(20), 20}.
		for(int i=0;i<this.typeEnabled.length;i++){

			if(typeEnabled[i]){
				list=new Integer[2];
				list[0]=PointType.typeCode(i);
				list[1]=i;
				this.typeList.add(list);			    
				Log.v("TorvevanDroid","tupes[i]"+i+this.typeEnabled[i]);

			}
		}
		TextView tv1=(TextView) findViewById(R.id.TextView01);
		tv1.setText(getString(R.string.add_text_ok));
        service.sendCommand("add");
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new AddPointGridAdapter(this,this));
		Chronometer chrono=(Chronometer) findViewById(R.id.chrono);
		this.sendButton=	(TextView) findViewById(R.id.Button02);
		chrono.setOnChronometerTickListener(new AddPointTickListener(this));
		chrono.start();
		
	}
	public void Close(){
	    Intent service = new Intent("info.torvevan.droid.GpsService");
	    service.putExtra("task", 8);
	    this.sendBroadcast(service);
	    this.finish();
	}
	/**
	 * This overload takes a View so it can serve as a layout click handler; it does the same as
	 * the overload that takes no arguments.
	 */
	public void Close(View v){
	    Intent service = new Intent("info.torvevan.droid.GpsService");
	    service.putExtra("task", 8);
	    this.sendBroadcast(service);
	    this.finish();
	}

}
