/*
 * Routes every asset read through one shared implementation, which setInstance must install before
 * openAsset or readAssetText runs. Both static readers call its openStream, and readAssetText also
 * turns the stream into one String.
 */
package info.torvevan.droid.rs.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AssetAdapter {

    protected abstract InputStream openStream(String key);

    public static InputStream openAsset(String key) {
        return instance.openStream(key);
    }

    public static String readAssetText(String key) {
        StringBuilder sb = new StringBuilder();
        InputStream is = instance.openStream(key);
        if(is == null)
            return null;
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(is))) {
	        String nl;
	        while ((nl = buf.readLine()) != null) {
	            // Every line gets a newline appended, so input "a\r\nb" comes back as "a\nb\n".
	            // After a read error, the text gathered so far is still returned.
	            sb.append(nl).append('\n');
	        }
        } catch (IOException e) {
			e.printStackTrace();
		}
        return sb.toString();
    }

    public static void setInstance(AssetAdapter instance) {
        AssetAdapter.instance = instance;
    }

    static AssetAdapter instance;
}
