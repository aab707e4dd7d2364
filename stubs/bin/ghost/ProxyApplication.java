package bin.ghost;

import android.app.Application;

/**
 * Stand-in for an APK packer's shell application class that App extends. The packer itself is not part
 * of the app and is not rebuilt: this is a plain Application with the (int) constructor App calls.
 */
public class ProxyApplication extends Application {

    public ProxyApplication(int flags) {
        super();
    }
}
