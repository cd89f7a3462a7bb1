/*
 * Orders two countries only by whether getDate is null. Boolean.compare puts false before true, so
 * items with a date sort ahead of those without, and two alike give 0.
 */
package info.torvevan.droid.prefs;

import android.content.Context;

import info.torvevan.droid.CountryItem;

import java.util.Comparator;

/**
 * Countries with a data file come first.
 */
public class CountryPrimaryComparator implements Comparator<CountryItem> {

    public CountryPrimaryComparator(Context context) {
    }

    @Override
    public int compare(CountryItem a, CountryItem b) {
        return Boolean.compare(a.getDate() == null, b.getDate() == null);
    }
}
