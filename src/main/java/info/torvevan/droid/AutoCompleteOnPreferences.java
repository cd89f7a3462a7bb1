/*
 * Keeps a most-recent-first history of entered texts as a JSON array string under one
 * SharedPreferences key, and offers that history as dropdown suggestions. Call init first to name
 * the file and key that storePreference and loadStoredItems both use. storePreference rewrites the
 * whole array with the new text at the head. Each time the view gains focus it reloads the array
 * into a fresh adapter and filters it against the current text.
 */
package info.torvevan.droid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoCompleteOnPreferences extends AutoCompleteTextView {

    protected String preferencesName;
    protected String preferenceKey;

    public AutoCompleteOnPreferences(Context context) {
        super(context);
    }

    public AutoCompleteOnPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteOnPreferences(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Names the SharedPreferences file and the key that hold the history.
     */
    public void init(String preferencesName, String preferenceKey) {
        this.preferencesName = preferencesName;
        this.preferenceKey = preferenceKey;
    }

    /**
     * Puts a searched text at the head of the history, once.
     */
    public void storePreference(String item) {
        // The new array starts with the item and then copies the stored entries, skipping any
        // equal to it, so a repeat moves to the front. For example, stored ["b","a"] plus item "a"
        // gives ["a","b"].
        JSONArray arr = new JSONArray();
        arr.put(item);
        for (String stored : loadStoredItems()) {
            if (!stored.equals(item)) arr.put(stored);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putString(preferenceKey, arr.toString()).apply();
    }

    /**
     * Always allows filtering, whatever the length of the text.
     */
    @Override
    public boolean enoughToFilter() {
        // Ignores the usual minimum character threshold, so an empty field still shows the whole
        // history.
        return true;
    }

    /**
     * Loads stored preferences when gaining focus.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            String[] items = loadStoredItems();

            // A new adapter is built on each focus, so texts stored since the last focus show up.
            setAdapter(new android.widget.ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
            if (getAdapter() != null) {
                // Filtering on the current text with keyCode 0 fills the dropdown without any
                // typing.
                performFiltering(getText(), 0);
            }
        }
    }

    private String[] loadStoredItems() {
        SharedPreferences settings;
        settings = getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // The "[]" default makes a missing key read as an empty history.
        String storedJson = settings.getString(preferenceKey, "[]");
        String[] items;
        try {
            JSONArray arr = new JSONArray(storedJson);
            items = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                items[i] = arr.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable stored JSON is treated as an empty history instead of failing.
            items = new String[0];
        }
        return items;
    }
}
