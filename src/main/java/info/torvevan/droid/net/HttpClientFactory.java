/*
 * Both static methods hand the context and device flag to RequestDefaults.params and return its
 * map unchanged, so they answer alike. The private constructor blocks instances.
 */
package info.torvevan.droid.net;

import android.content.Context;

import api.RequestDefaults;

import java.util.Map;

/**
 * Request fields for the async HTTP client: those of api.RequestDefaults.
 */
public final class HttpClientFactory {

	private HttpClientFactory() {
	}

	public static Map<String, String> createParams(Context context, boolean device) {
		return RequestDefaults.params(context, device);
	}

	public static Map<String, String> buildParams(Context context, boolean device) {
		return RequestDefaults.params(context, device);
	}
}
