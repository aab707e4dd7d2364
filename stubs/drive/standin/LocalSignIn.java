package drive.standin;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import drive.GoogleDriveHelper;

/**
 * STAND-IN for Google sign-in and the Google Play services app, which can't be had here. It reports
 * Play services as available, signs in one local account (kept where play-services-auth keeps its
 * signed-in account, so GoogleSignIn.getLastSignedInAccount finds it) and hands out a local
 * access token. When the Drive setting points at this machine and nothing listens there, it starts
 * the Drive stand-in (LocalDriveServer) in this process.
 */
public final class LocalSignIn {

    public static final String ACCOUNT_NAME = "backup@127.0.0.1";

    private static LocalDriveServer server;

    private LocalSignIn() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * The account signed in before, or null (a silent sign-in).
     */
    public static GoogleSignInAccount getSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Signs in the local account, as if the user had picked it in Google's sign-in screen.
     */
    public static GoogleSignInAccount signIn(Context context) {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(ACCOUNT_NAME, "com.google"));
        // zbn is play-services-auth's keeper of the signed-in account (its cache and storage), the
        // one GoogleSignIn.getLastSignedInAccount reads: zbe saves an account, zbd forgets it.
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }

    public static void signOut(Context context) {
        zbn.zbc(context).zbd();
    }

    public static String getToken(Context context, Account account, String scope) throws IOException {
        if (account == null || account.name == null) {
            throw new IOException("no account");
        }
        startDriveIfMissing(context);
        return "local-" + account.name;
    }

    private static synchronized void startDriveIfMissing(Context context) throws IOException {
        Uri uri = Uri.parse(GoogleDriveHelper.getBaseUrl(context));
        if (server != null || !"127.0.0.1".equals(uri.getHost()) || uri.getPort() <= 0) {
            return;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", uri.getPort()), 500);
        } catch (IOException e) {
            server = LocalDriveServer.start(uri.getPort(), new File(context.getFilesDir(), "drive-stand-in"));
        }
    }
}
