package info.torvevan.droid.rs.android;

import android.content.Context;
import android.content.res.AssetManager;

import info.torvevan.droid.rs.backend.AssetAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the map engine's Android asset loader: opens the engine's assets from the app's
 * assets.
 */
public class AssetLoader extends AssetAdapter {
	private final AssetManager assets;

	AssetLoader(Context context) {
		assets = context.getAssets();
	}

	public static void init(Context context) {
		setInstance(new AssetLoader(context));
	}

	@Override
	protected InputStream openStream(String key) {
		try {
			return assets.open(key);
		} catch (IOException e) {
			return null;
		}
	}
}
