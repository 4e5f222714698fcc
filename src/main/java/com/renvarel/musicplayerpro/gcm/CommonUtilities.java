/*
 * Holds shared constants for push registration and a helper that passes a message to the rest of
 * the app by broadcast.
 */
package com.renvarel.musicplayerpro.gcm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	
	
		public static final String SERVER_URL = "http://gcm.example/apps/gcm/data/register.php";
		 
	    // Google project id
	    public static final String SENDER_ID = "YOUR_SENDER_ID";
	    
	    public static final String TAG = "AppVendor GCM";

	    public static final String DISPLAY_MESSAGE_ACTION =
	            "com.infinity.wallpaper.DISPLAY_MESSAGE";

	    public static final String EXTRA_MESSAGE = "message";
	  
	  /**
	   * Sends a broadcast with DISPLAY_MESSAGE_ACTION carrying the text under EXTRA_MESSAGE; any
	   * receiver registered for that action gets it.
	   */
	  public static void displayMessage(Context context, String message) {
	        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
	        intent.putExtra(EXTRA_MESSAGE, message);
	        context.sendBroadcast(intent);
	    }
	        
	   
	  
}
