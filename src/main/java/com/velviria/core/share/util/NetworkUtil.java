package com.velviria.core.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static NetworkInfo getActiveNetworkInfo(Context paramContext)
	{
		if (paramContext == null)
			return null;

		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
		ConnectivityManager cm = (ConnectivityManager)paramContext.getSystemService("connectivity");
		if (cm == null)
			return null;

		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context paramContext, boolean onlyWifi)
	{
		NetworkInfo info = getActiveNetworkInfo(paramContext);

		boolean bool = false;
		// A null context, a missing service or no active network all report false.
		if (info == null)
			return bool;

		// With onlyWifi, a usable mobile connection still counts as unavailable.
		if (onlyWifi == true){
			if( info.getType() == ConnectivityManager.TYPE_WIFI){
				if( info.isAvailable()){
					bool = true;
				}
			}
		}else{
			bool = info.isAvailable();
		}
		return bool;
	}
}
