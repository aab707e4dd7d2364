/*
 * Binder interface whose stub passes the IObjectWrapper interface descriptor to the
 * RemoteBinderBase constructor and declares no methods of its own.
 */
package gms.dynamic;

import android.os.IInterface;

import ipc.RemoteBinderBase;

public interface ObjectWrapper extends IInterface {
   public static class ObjectWrapperStub extends RemoteBinderBase implements ObjectWrapper {
      public ObjectWrapperStub() {
         super("com.google.android.gms.dynamic.IObjectWrapper");
      }
   }
}
