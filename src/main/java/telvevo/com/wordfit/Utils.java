/*
 * Reports whether a Wi-Fi or mobile network is connected; MainActivity checks this before opening
 * store or web pages and before the rating prompt.
 */
package telvevo.com.wordfit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean haveNetworkConnection(Activity activity) {
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = connManager.getAllNetworkInfo();

        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        // Types are matched by name, ignoring case; other types such as ethernet don't count, so a
        // device connected only through one of them gets false.
        for (NetworkInfo netInfo : infos) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    haveConnectedWifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
