/*
 * Stores point entries in the single SQLite table sc_table, keyed by _id, with coordinates, type,
 * speed, direction, distance, angle and a path string. The constructor opens the database at once
 * and keeps it in a static field. loadEntry reads one row into a WelreNixEntry, and queryEntries
 * returns a cursor for listing. The schema is at version 1, and any version change, up or down,
 * drops the table and recreates it empty.
 */
package app.welrenix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class WelreNixDatabase extends SQLiteOpenHelper {
    public static final Uri CONTENT_URI = Uri.parse("content://torvevan.info/entries");
    /**
     * Shared by every instance; the constructor and loadEntry both reassign it, and loadEntry
     * closes it before returning.
     */
    public static SQLiteDatabase database;

    public WelreNixDatabase(Context context) {
        super(context, "mci_database.db", null, 1);
        database = getWritableDatabase();
    }

    public boolean deleteById(int id) {
        // The id is concatenated into the WHERE clause; because _id is the primary key, the result
        // is true when exactly one row was removed.
        return getReadableDatabase().delete("sc_table", "_id=" + id, null)>0;
    }

    /**
     * Always returns a new entry, so an unknown id gives one with default field values; if several
     * rows matched, the last row's values would remain.
     */
    public WelreNixEntry loadEntry(int id) {
        database = getWritableDatabase();
        WelreNixEntry entry = new WelreNixEntry();
        Cursor cursor = database.rawQuery("SELECT * FROM sc_table WHERE _id = " + id + " ORDER BY _id", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                entry.x = cursor.getDouble(cursor.getColumnIndex("X"));
                entry.y = cursor.getDouble(cursor.getColumnIndex("Y"));
                entry.type = cursor.getInt(cursor.getColumnIndex("TYPE"));
                entry.speed = cursor.getInt(cursor.getColumnIndex("SPEED"));
                entry.dirType = cursor.getInt(cursor.getColumnIndex("DirType"));
                entry.direction = cursor.getInt(cursor.getColumnIndex("Direction"));
                entry.distance = cursor.getInt(cursor.getColumnIndex("Distance"));
                entry.angle = cursor.getInt(cursor.getColumnIndex("Angle"));
                entry.cpath = cursor.getString(cursor.getColumnIndex("cpath"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return entry;
    }

    public Cursor queryEntries() {
        // The second column, aliased data, reads _id as Unix seconds in local time: an _id of 3600
        // shows as 1970-01-01 01:00:00 shifted by the device's offset. The cursor comes back on
        // its first row, and the caller must close it.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id,datetime(_id, 'unixepoch', 'localtime') as data, _id,TYPE,SPEED FROM sc_table ORDER BY _id", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is declared int(24) rather than INTEGER, so it is not a rowid alias; with NOT NULL
        // every insert must supply it. Unspecified DirType, Distance and Angle default to 1, 500
        // and 15.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sc_table` (`_id` int(24) NOT NULL,`X` decimal(11,7) NOT NULL,`Y` decimal(11,7) NOT NULL,`cpath` varchar(500) ,`TYPE` int(8) NOT NULL DEFAULT '0',`SPEED` int(8) NOT NULL DEFAULT '0',`DirType` int(8) NOT NULL DEFAULT '1',`Direction` int(8) NOT NULL  DEFAULT '0',`Distance` int(4) NOT NULL DEFAULT '500',`Angle` int(3) NOT NULL DEFAULT '15',`Note` varchar(100) ,`privat` int(1) NOT NULL DEFAULT '0',`addtime` int(11),`t14x` int(5) ,`t14y` int(5) ,PRIMARY KEY (`_id`));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored entry is discarded, whatever the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS `sc_table`");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades here rebuilds the schema instead of letting SQLiteOpenHelper's
        // default downgrade throw.
        onUpgrade(db, oldVersion, newVersion);
    }
}
