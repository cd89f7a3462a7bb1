/*
 * Shows the activity's progress dialog while the request runs and dismisses it in onFinish. A
 * successful body is pull-parsed as XML. Each start tag that carries a name is written into the
 * default shared preferences according to its tag type. Only after the whole document has parsed
 * is the editor committed, the app settings reloaded and the activity recreated. Any parse or
 * number error hands the exception to onHttpFailure, and nothing is committed.
 */
package info.torvevan.droid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Answer of load_pref.php: the preferences file saved by save_pref.php. Its values replace the
 * current ones, except the subscription expiry "sub", which only the subscription check sets.
 */
public class LoadPrefResponseHandler extends AsyncHttpResponseHandler {

	MainPrefActivity activity;
	Context context;

	public LoadPrefResponseHandler(MainPrefActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onStart() {
		activity.progressDialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(responseBody), "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) continue;
				// Tags without a name attribute, such as the enclosing root, are skipped.
				String key = parser.getAttributeValue(null, "name");
				if (key == null || "sub".equals(key)) continue;
				String value = parser.getAttributeValue(null, "value");
				String tag = parser.getName();
				// A string value is the tag's text, read with nextText. The other types carry
				// theirs in the value attribute, so <int name="x" value="5"/> stores 5 under x.
				// Tag names not listed are ignored.
				if ("string".equals(tag)) editor.putString(key, parser.nextText());
				else if ("boolean".equals(tag)) editor.putBoolean(key, Boolean.parseBoolean(value));
				else if ("int".equals(tag)) editor.putInt(key, Integer.parseInt(value));
				else if ("long".equals(tag)) editor.putLong(key, Long.parseLong(value));
				else if ("float".equals(tag)) editor.putFloat(key, Float.parseFloat(value));
			}
		} catch (Exception e) {
			activity.onHttpFailure(statusCode, headers, e);
			return;
		}
		editor.commit();
		app.loadSettings();
		activity.recreate();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.onHttpFailure(statusCode, headers, error);
	}

	@Override
	public void onFinish() {
		activity.progressDialog.dismiss();
	}
}
