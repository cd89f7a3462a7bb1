/*
 * Lists every country from two resource arrays, each with its flag, name and code. Countries whose
 * data file exists in the app's "spcam" external files directory also get a line giving the file's
 * last-modified time and base type. The directory is created if missing before the list is loaded,
 * because loadCountries and describeFile look for files in it. Item clicks go to
 * CountryClickListener together with the list view.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CountryList extends Activity{
	SharedPreferences prefs;
    String countryIso;
    private File spcamDir;
	FlagResolver resolver;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.countrylist);
	    resolver=new FlagResolver(); 
	    prefs=PreferenceManager.getDefaultSharedPreferences(this);
	    this.countryIso=prefs.getString("iso", "0");
	    Log.v("TorvevanDroid","Country ="+this.countryIso);
	    spcamDir=getExternalFilesDir("spcam");

		 if(!spcamDir.exists()){
			 spcamDir.mkdirs();
		 }
	    ArrayList<CountryItem> data=loadCountries();
    	ListView lv=(ListView) this.findViewById(R.id.ListView01);
    	CountryListAdapter adapter=new CountryListAdapter(this,data);
    	lv.setAdapter(adapter);
    	lv.setOnItemClickListener(new CountryClickListener(this,lv));
	} 
	private ArrayList<CountryItem> loadCountries() {
		//get drawables
		this.getResources().getDrawable(R.drawable.bordergreen);
		this.getResources().getDrawable(R.drawable.border);
		// get names array
	    
		ArrayList<CountryItem> data = new ArrayList<CountryItem>();
        // Names and codes are paired by index, so the code array must be at least as long as the
        // name array. The code, as text, also picks the flag resource through FlagResolver.
        CharSequence[] countryNames = this.getResources().getTextArray(R.array.listCountry);
	    CharSequence[] countryCodes = this.getResources().getTextArray(R.array.listCountryValue);
	    for (int i=0;i<countryNames.length;i++){    	
	    	CountryItem item=new CountryItem();
	    	// A country's data file is named by its code with the ".mc7.1" suffix.
	    	File f = new File(spcamDir+"/"+countryCodes[i]+".mc7.1");
	    	int flagid=this.resolver.resolve(""+countryCodes[i]);
	    	item.setFlag(BitmapFactory.decodeResource(this.getResources(), flagid));
	    	item.setName(""+countryNames[i]);
	    	if(f.exists()){
	    		item.setInfo(this.describeFile(f));
	    	}
	    	item.setIso(""+countryCodes[i]);
	    	data.add(item);	   	    	
	    }		
		return data;
	}
	private String describeFile(File f) {
		String description=this.getText(R.string.base_type)+": ";
		String FullDescription="";
		    
	    	// A missing file, or one of 20 bytes or fewer, gives an empty description.
	    	if(!f.exists() || f.length()<=20){
	    		return "";
	    	}
			Date date = new Date(f.lastModified());
   			 SimpleDateFormat fmt;	    		
   			 fmt= new SimpleDateFormat("dd.MM.yyyy,HH:mm",Locale.getDefault());
		    String str = fmt.format(date); 
		    int baseType=0;
		    DataInputStream ins ;
			try {
				FileInputStream is = new FileInputStream(f);
				ins=new DataInputStream(is);
				try {
					// The first byte is the base type. readByte is signed, so byte values above
					// 127 come out negative and match neither label. Two ints after it are read
					// past. An EOFException stops reading and keeps whatever was read so far.
					baseType=ins.readByte();
					ins.readInt();
					ins.readInt();
					is.skip(f.length());
				} catch (EOFException e) {
				}
				try {
					ins.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	    		
		    // If the file could not be opened, baseType stays 0 and the standard label is shown.
		    // Any value other than 0, 1 or 2 leaves only the base type prefix. The result is the
		    // update line in day.month.year,hour:minute form, a newline, and then the base type
		    // line.
		    if(baseType==0){
		    	description+=this.getText(R.string.base_type_standart);
		    }
		    else if(baseType==1 || baseType==2){
		    	description+=this.getText(R.string.base_type_advanset);
		    }
	    	FullDescription=this.getText(R.string.last_update)+": "+str+"\n"+description;
			return FullDescription;
	    }	
}
