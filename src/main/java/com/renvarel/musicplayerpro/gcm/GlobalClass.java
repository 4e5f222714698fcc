/*
 * Application subclass holding one static int, shared app-wide and starting at 0.
 */
package com.renvarel.musicplayerpro.gcm;

import android.app.Application;

public class GlobalClass  extends Application
{
	public static int globalvar=0;
	    
	 
}
