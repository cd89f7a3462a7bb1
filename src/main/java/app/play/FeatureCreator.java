/*
 * Rebuilds a Feature from a field-tagged SafeParcel layout by reading field headers until the
 * recorded end position. Field 1 fills the name, 2 the version and 3 the long version code. Any
 * other field id is skipped, so fields absent from the parcel keep the defaults null, 0 and -1.
 */
package app.play;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        String name = null;
        int end = SafeParcelReader.t(parcel);
        int version = 0;
        long longVersionCode = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.m(parcel);
            int fieldId = SafeParcelReader.h(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.s(parcel, header);
                    } else {
                        longVersionCode = SafeParcelReader.p(parcel, header);
                    }
                } else {
                    version = SafeParcelReader.o(parcel, header);
                }
            } else {
                name = SafeParcelReader.d(parcel, header);
            }
        }
        SafeParcelReader.g(parcel, end);
        return new Feature(name, version, longVersionCode);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // This only allocates the array; its entries stay null until the caller fills them.
        return new Feature[size];
    }
}
