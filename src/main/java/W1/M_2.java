/*
 * Binder interface that exposes an int from R() and an e2.a_2 from y().
 */
package W1;

import android.os.IInterface;

public interface M_2 extends IInterface {
    int R();

    e2.a_2 y();
}
