/*
 * Lists every country with its flag, a download status and a marker for the saved country. For
 * each index it pairs a name from alpha3Names with a code from alphaCountryArray. It looks for
 * "<code>.mc7.1" and "<code>.mc7.1info" in the app's external "spcam" directory and reads the data
 * file's leading flag byte to build the status text. When any data file exists, the list is sorted
 * with two comparators before CountryAdapter shows it and CountryClickListener handles taps.
 */
package info.torvevan.droid.prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import info.torvevan.droid.CountryAdapter;
import info.torvevan.droid.CountryItem;
import info.torvevan.droid.IconResolver;
import info.torvevan.droid.R;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CountryList extends Activity {

    SharedPreferences prefs;
    String isoCode;
    Boolean anyDownloaded=false;
    IconResolver resourceResolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views);

        resourceResolver = new IconResolver();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Code of the chosen country; with nothing saved it is "0", which matches no entry below.
        isoCode = prefs.getString("iso", "0");

        File dir = getApplicationContext().getExternalFilesDir("spcam");
        ArrayList<CountryItem> objects = new ArrayList<CountryItem>();

        // The two arrays are read by the same index, so alphaCountryArray needs at least as many
        // entries as alpha3Names, in the same order.
        CharSequence[] language = getResources().getTextArray(R.array.alpha3Names);
        CharSequence[] countryCodes = getResources().getTextArray(R.array.alphaCountryArray);
        File file;
        int sym;

        for (int i = 0; i < language.length; i++) { //для всех стран
            final CountryItem ci = new CountryItem();
            file = new File(dir, countryCodes[i] + ".mc7.1");

            sym = resourceResolver.getIconId("" + countryCodes[i]);
            ci.setFlag(BitmapFactory.decodeResource(getResources(), sym));

            File infoFile = new File(dir, countryCodes[i] + ".mc7.1info");

            ci.setName("" + language[i]);

            String status = "";
            if (file.exists()) { //если файл с такой страной существует в директории spcam
                Boolean hasInfo = false;

                if (infoFile.exists()) {
                    hasInfo = true;
                }

                status = getText(R.string.country_state) + ": ";

                // Files of 20 bytes or less get an empty status, though they still set
                // anyDownloaded below.
                if (file.exists() && file.length() > 20) {

                    Date lastMod = new Date(file.lastModified());
                    ci.setDate(lastMod);
                    DataInputStream dataInputStream = null;
                    byte flags = 0;
                    // The header is one flag byte followed by two ints, 9 bytes that fit in any
                    // file over 20 bytes. Only the flag byte is used afterwards. An early end of
                    // file keeps whatever was read before it.
                    try {
                        FileInputStream f = new FileInputStream(file);
                        dataInputStream = new DataInputStream(f);
                        try {
                            flags = dataInputStream.readByte();
                            int countryFlag = dataInputStream.readInt();
                            int revisionNumber = dataInputStream.readInt();
                            f.skip(file.length()); // skip database data for length
                        } catch (EOFException e) {
                        } finally {
                            dataInputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Flag 0 adds the no-data text and 1 or 2 the has-data text; any other value
                    // leaves only the state label.
                    if (flags == 0) {
                        status = status + getText(R.string.country_no_data);
                    } else if (flags == 1 || flags == 2) {
                        status = status + getText(R.string.country_has_data);
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy,HH:mm", Locale.getDefault());
                    String dateString = formatter.format(lastMod);

                    String info = "";
                    if (hasInfo) {
                        info = " + info";
                    }

                    // The update time, formatted as day.month.year,hour:minute, goes on the first
                    // line and the state on the second, with " + info" appended when the info file
                    // exists.
                    status = getText(R.string.country_updated) + ": " + dateString + "\n" + status + info;
                } else {
                    status = "";
                }

                ci.setStatus(status);

                // Set for every existing data file, whatever its size.
                anyDownloaded = true;

            } // end if country file is exists in sd
            ci.setCode("" + countryCodes[i]);

            if (countryCodes[i].equals(isoCode)) {
                ci.setIcon(getResources().getDrawable(R.drawable.ic_favorites));
            } else {
                ci.setIcon(getResources().getDrawable(R.drawable.ic_info));
            }
            objects.add(ci);
        } //end iterate through all countries

        // Collections.sort is stable, so sorting by the secondary comparator first and the primary
        // one second orders by the primary key, with ties kept in secondary order. With no data
        // file at all the resource order is kept.
        if(anyDownloaded) {
            Collections.sort(objects, new CountrySecondaryComparator(this));
            Collections.sort(objects, new CountryPrimaryComparator(this));
        }

        final ListView lv1 = (ListView) findViewById(R.id.listView1);
        CountryAdapter ca = new CountryAdapter(this, objects);
        lv1.setAdapter(ca);
        lv1.setOnItemClickListener(new CountryClickListener(this, lv1));

    } //end onCreate

}
