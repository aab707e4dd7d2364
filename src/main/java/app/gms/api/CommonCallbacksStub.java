/*
 * Binder stub for the common callbacks interface. Transaction code 1 carries one int, which is
 * passed to onStatus. Any other code returns false, meaning it is not handled here.
 */
package app.gms.api;

import android.os.Parcel;

import app.binder.BaseBinderStub;

public abstract class CommonCallbacksStub extends BaseBinderStub implements StatusCallbacks {

    public CommonCallbacksStub() {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks");
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        onStatus(data.readInt());
        reply.writeNoException();
        return true;
    }

}
