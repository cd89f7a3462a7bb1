/*
 * The constructor reads the form fields and builds the parameters on the calling thread, so
 * doInBackground never touches the views. doInBackground posts the same form to each base URL in
 * turn and returns the first element of the JSON array from the first successful response. An
 * HTTP, I/O or JSON error moves on to the next server, and null comes back when all of them fail.
 * onPostExecute re-enables the send button and acts on the errcode.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import api.RequestDefaults;

import info.torvevan.droid.authenticator.AccountStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the form of RegNewUser to reguser.php, one server after another. The account the backend
 * makes goes into the "account" prefs (the backend's token as "passwd"), from which AccountStore
 * moves it into AccountManager.
 */
class RegisterTask extends AsyncTask<Void, Void, JSONObject> {

	private final RegNewUser activity;
	private final HashMap<String, String> params;
	private final String userAgent;

	RegisterTask(RegNewUser activity) {
		this.activity = activity;
		this.params = RequestDefaults.params(activity, true);
		// The username and e-mail are trimmed; the password is sent exactly as typed.
		this.params.put("username", activity.userField.getText().toString().trim());
		this.params.put("password", activity.pass1Field.getText().toString());
		this.params.put("email", activity.mailField.getText().toString().trim());
		this.userAgent = RequestDefaults.userAgent(activity);
	}

	@Override
	protected JSONObject doInBackground(Void... unused) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		OkHttpClient client = new OkHttpClient();
		for (String url : Co.API_SSL_URLs) {
			// build() is called on each attempt, so every request gets a form body of its own.
			Request request = new Request.Builder().url(url + "reguser.php").post(body.build())
					.addHeader("User-Agent", userAgent).build();
			try (Response response = client.newCall(request).execute()) {
				if (response.isSuccessful()) {
					return new JSONArray(response.body().string()).getJSONObject(0);
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** errcode 0 stores the account, 2 (name taken) and 3 (bad e-mail) mark their field red. */
	@Override
	protected void onPostExecute(JSONObject answer) {
		this.activity.sendButton.setEnabled(true);
		// A missing answer or a missing errcode counts as 1, which ends in the generic failure
		// toast.
		int errcode = answer == null ? 1 : answer.optInt("errcode", 1);
		if (errcode == 0) {
			AccountStore store = new AccountStore(this.activity);
			// Existing accounts are cleared first, and the prefs are then committed synchronously,
			// so loadAccount reads the new values.
			store.clearAccounts();
			this.activity.getSharedPreferences("account", 0).edit()
					.putString("username", answer.optString("username"))
					.putString("passwd", answer.optString("token"))
					.putInt("mem_id", answer.optInt("mem_id"))
					.putString("token", answer.optString("token")).commit();
			store.loadAccount();
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} else if (errcode == 2) {
			this.activity.userLabel.setText(R.string.username_taken);
			this.activity.userLabel.setTextColor(Color.RED);
		} else if (errcode == 3) {
			this.activity.mailLabel.setText(R.string.reg_err12);
			this.activity.mailLabel.setTextColor(Color.RED);
		} else {
			Toast.makeText(this.activity, R.string.signup_failed_message, Toast.LENGTH_LONG).show();
		}
	}
}
