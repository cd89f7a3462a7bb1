/*
 * Looks up a typed place through the Google geocoding web service and returns the chosen location
 * to the calling activity. search stores the query in the input's saved history and starts a
 * GeocodeTask. That task runs fetchGeocodeJson and then parseAddress off the UI thread to turn the
 * response into an Address. The select button stays hidden until a search yields a non-empty
 * address line. select then returns the coordinates and the display name as the activity result.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class GcoderActivity extends Activity {
	static String PREFS_NAME = "TorveVanDroid";
	static String LOCATIONS_PREF = "PREF_LOCATIONS";
	AutoCompleteOnPreferences destinationInput;
	Button selectButton;
	TextView resultView;
	Address address;
	String displayName;
	GeoPoint point;
	protected static int STATUS_NONE = -1;
	protected static int STATUS_FAILED = -2;
	String query;
	Context context;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcoder);
		context=this;
		this.resultView = (TextView) this.findViewById(R.id.textView1);
		this.selectButton = (Button) this.findViewById(R.id.buttonselect);
		this.destinationInput = (AutoCompleteOnPreferences) this.findViewById(R.id.editDestination);
		// Both names are static constants, so the suggestions come from the same stored preference
		// key every time the screen opens.
		this.destinationInput.init(PREFS_NAME, LOCATIONS_PREF);
		
		selectButton.setVisibility(View.GONE);
	}
	public void search(View view){
		this.query=destinationInput.getText().toString();
		// An empty query starts no search and is not added to the history.
		if (!query.equals("")){
			destinationInput.storePreference(query);
			new GeocodeTask().execute(query);
		}
	}
	public void select(View view){
		Intent intent = new Intent();
		// Coordinates are returned as integer microdegrees; for example, a latitude of 48.8583
		// becomes 48858300. This needs address to have been set by a finished search, and the
		// select button is shown only after one completes.
		intent.putExtra("latitude", (int) (address.getLatitude()*1E6));
		intent.putExtra("longitude", (int) (address.getLongitude()*1E6));
		intent.putExtra("addressDisplayName", displayName);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	public static JSONObject fetchGeocodeJson(String query){
		Locale locale=Locale.getDefault();
		try {
			// If UTF-8 encoding fails, the query is sent as typed.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The response language follows the device locale's language code.
		String uri="http://maps.googleapis.com/maps/api/geocode/json?address="+query+"&sensor=false&language="+locale.getLanguage();
		Log.v("Mcd","uri "+uri);
		HttpGet httpGet = new HttpGet(uri);
	    HttpClient client = new DefaultHttpClient();
	    client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Closes the response stream and the connection with it.
			client.getConnectionManager().shutdown();
		}
		// Network errors are caught without action, which leaves the body empty. Parsing an empty
		// string throws JSONException, so callers then get an empty JSONObject rather than null.
		JSONObject jsonObject = new JSONObject();
		try {
			 jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			Log.v("Mcd","JSONException "+e.getLocalizedMessage());
			e.printStackTrace();
		}

		return jsonObject;
	}
	public static Address parseAddress(JSONObject jsonObject) {		
		Double longitude=new Double(0);
		Double latitude=new Double(0);
		String formattedAddress="";
		try {
			// Only the first result is used. Values are read in the order longitude, latitude,
			// address, and the first missing key throws, so the values not yet read keep their
			// defaults of 0 and "". An empty response therefore gives an Address at 0,0 with an
			// empty line, which keeps the select button hidden.
			longitude = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");
			latitude = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lat");
			formattedAddress = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
                    .getString("formatted_address");
			Log.v("Mcd","formatted_address"+formattedAddress);
		} catch (JSONException e) {
			Log.v("Mcd","JSONException "+e.getLocalizedMessage());
			e.printStackTrace();
		}

		Address a=new Address(Locale.getDefault());
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		a.setAddressLine(0, formattedAddress);
		return a;
	}

	private class GeocodeTask extends AsyncTask<String, Integer, Integer>{
		Address found;

		@Override
		protected Integer doInBackground(String... arg0) {
			// Runs off the UI thread and keeps its result in the task; onPostExecute hands it to
			// the activity fields on the UI thread, so select never sees half of a new result.
			found=GcoderActivity.parseAddress(GcoderActivity.fetchGeocodeJson(arg0[0]));
			return 0;
		}
		@Override
		protected void onPostExecute(Integer status){
			address=found;
			if(address!=null){
				displayName=address.getAddressLine(0);
			}
			// A search that found nothing (an empty address line) leaves nothing to select.
			selectButton.setVisibility("".equals(displayName) ? View.GONE : View.VISIBLE);
			resultView.setText(displayName);
		}

	}

}
