/*
 * A parcelable result callback that travels as a binder. Writing it creates a ResultBinderStub
 * over this object once and writes that binder. onResult does nothing here, and subclasses may
 * override it.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderResultCallback implements Parcelable {
    public static final Parcelable.Creator<BinderResultCallback> CREATOR = new android.support.v4.media.a_2(12);
    public ResultBinder binder;

    public void onResult(int i, Bundle bundle) {
    }

    public final int describeContents() {
        return 0;
    }

    // Creates the binder on first use and writes it in place of this object.
    public final void writeToParcel(Parcel parcel, int i) {
        // Two threads writing at the same time get and share one binder.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultBinderStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
