/*
 * Compares countries by getName with a Collator built for the locale of the context's
 * configuration. Accents and letter order therefore follow that language rather than raw character
 * codes.
 */
package info.torvevan.droid.prefs;

import android.content.Context;

import info.torvevan.droid.CountryItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Countries by name, in the order of the user's language.
 */
public class CountrySecondaryComparator implements Comparator<CountryItem> {
    private final Collator collator;

    public CountrySecondaryComparator(Context context) {
        // The collator is made once here and reused for every comparison.
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(CountryItem a, CountryItem b) {
        return collator.compare(a.getName(), b.getName());
    }
}
