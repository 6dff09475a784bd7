/*
 * Reports whether the active network is usable, optionally requiring it to be Wi-Fi.
 */
package com.velviria.core.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static NetworkInfo getActiveNetworkInfo(Context context)
	{
		if (context == null)
			return null;

		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return null;

		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context, boolean onlyWifi)
	{
		NetworkInfo info = getActiveNetworkInfo(context);

		boolean available = false;
		if (info == null)
			return available;

		// With onlyWifi set, an active mobile network counts as unavailable even when it works;
		// without a context, a service or an active network the result is false.
		if (onlyWifi){
			if( info.getType() == ConnectivityManager.TYPE_WIFI){
				if( info.isAvailable()){
					available = true;
				}
			}
		}else{
			available = info.isAvailable();
		}
		return available;
	}
}
