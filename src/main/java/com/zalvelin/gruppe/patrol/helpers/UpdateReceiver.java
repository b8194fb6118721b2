/*
 * Reacts to any broadcast it receives by checking whether Wi-Fi or mobile data is connected or
 * connecting. If either is, it starts ConnectHelper.onPerformSync with the given context and logs;
 * otherwise it only logs.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UpdateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device lacks, so both results are
        // null-checked before use.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isConnected = (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())
                || (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting());

        // A link that is still connecting counts too, so a sync may start before the link carries
        // traffic.
        if (isConnected)
        {
            ConnectHelper.onPerformSync(context);

            System.out.println("I am connected to the network");
            Log.i("NET", "connected" + isConnected);
        }
        else
        {
            System.out.println("I am not connected to the network");
            Log.i("NET", "not connected" + isConnected);
        }
    }

}
