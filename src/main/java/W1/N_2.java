/*
 * Binder stub for M_2. Transaction code 1 writes y()'s result through c_2.b, and code 2 writes
 * R()'s int. Any other code makes b return false.
 */
package W1;

import android.os.Parcel;

import ipc.c_2;

public abstract class N_2 extends i2.b_2 implements M_2 {
    public N_2() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean b(int code, Parcel source, Parcel sink, int flag) {
        switch (code) {
            case 1:
                e2.a_2 wrapper = y();
                // writeNoException goes before the payload, so the reply carries the status first
                // and the value second.
                sink.writeNoException();
                c_2.b(sink, wrapper);
                break;
            case 2:
                int count = R();
                sink.writeNoException();
                sink.writeInt(count);
                break;
            default:
                return false;
        }
        return true;
    }
}
