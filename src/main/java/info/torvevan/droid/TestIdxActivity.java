/*
 * Binds the screen's text and edit views, then builds the path of a country file on external
 * storage. The name is the stored "Country_iso" value plus ".mc4.3".
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class TestIdxActivity extends Activity {
	TextView firstTextView;
	private TextView secondTextView, thirdTextView,
			fourthTextView, fifthTextView, sixthTextView, cinfoView;
	EditText firstEditText;
	private EditText secondEditText, thirdEditText;
	String countryIso;

	File mcFile;

	int startValue = 72;
	int stepValue = 25;
	int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.testidx);

		firstTextView = (TextView) findViewById(R.id.textView1);
		secondTextView = (TextView) findViewById(R.id.textView2);
		thirdTextView = (TextView) findViewById(R.id.textView3);
		fourthTextView = (TextView) findViewById(R.id.textView4);
		cinfoView = (TextView) findViewById(R.id.textViewCinfo);
		fifthTextView = (TextView) findViewById(R.id.textView5);
		sixthTextView = (TextView) findViewById(R.id.textView6);

		firstEditText = (EditText) findViewById(R.id.editText1);
		secondEditText = (EditText) findViewById(R.id.editText2);
		thirdEditText = (EditText) findViewById(R.id.editText3);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Falls back to "0" when the preference is absent, which makes the file name "0.mc4.3".
		countryIso = prefs.getString("Country_iso", "0");
		File spcamapp = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/info.torvevan.droid/files/spcam");

		// Creating a File only forms the path. Nothing here checks that it exists or opens it.
		mcFile = new File(spcamapp + "/" + countryIso + ".mc4.3");

	}

}
