/*
 * Extracts ParcelContent from a ParcelImpl, either directly or from a Bundle nested under a key
 * whose "a" entry holds it.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public abstract class ParcelConverter {
    public static ParcelContent fromParcel(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).a();
        } else {
            // Any other Parcelable, including null, reaches this throw.
            throw new IllegalArgumentException("Invalid parcel");
        }
    }

    public static ParcelContent fromBundle(Bundle bundle, String key) {
        ParcelContent content;
        try {
            Bundle inner = (Bundle) bundle.getParcelable(key);
            if (inner == null) {
                return null;
            }
            // The class loader is set before "a" is read so the nested parcelable can be
            // unmarshalled. Any RuntimeException here, including this throw or a wrong type under
            // key, yields null.
            inner.setClassLoader(ParcelConverter.class.getClassLoader());

            content = fromParcel(inner.getParcelable("a"));
        } catch (RuntimeException e) {
            content = null;
        }
        return content;
    }
}
