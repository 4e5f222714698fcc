/*
 * Persists two boolean flags and one email string in a private SharedPreferences file, fetched
 * again on every call from the Context given at construction. Each setter writes one key and calls
 * commit, which writes synchronously before returning; each getter reads the same key back with a
 * default. The sharedPreferences and editor fields are overwritten by every call, so they carry
 * nothing between calls.
 */
package com.renvarel.musicplayerpro.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvertisementServicePreference
{
	
	 public Context context= null;

	     public AdvertisementServicePreference(Context _context)
	     {
	    	 this.context = _context;
	   
	     }
		 
	
	
	 
	 
	  public static final String SHARED_PREFERENCES = "ManageAdvertisement";
	  SharedPreferences sharedPreferences;
	  SharedPreferences.Editor editor;
  public static final String BOOLEAN_ALARAN_SET = "Setalaram";
	/**
	 * Never assigned, so it stays false and IsAlaramRunning returns false until StratAlaram has
	 * stored a value.
	 */
	boolean alaramRunning ;

	public void StratAlaram(boolean State) 
	{
		sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putBoolean(BOOLEAN_ALARAN_SET, State);
		editor.commit();
	}
	public boolean IsAlaramRunning(){
		sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(BOOLEAN_ALARAN_SET,alaramRunning);
	}
	public static final String DATASAVE_SIZE = "SetDatabaseSize";
	/**
	 * Also never assigned, so GetDatabse returns false when no value has been saved.
	 */
	boolean databaseSaved ;

	public void SaveDatabse(boolean State) 
	{
		sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putBoolean(DATASAVE_SIZE, State);
		editor.commit();
	}
	public boolean GetDatabse(){
		sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(DATASAVE_SIZE,databaseSaved);
	}
	
	
	 public static final String EMAIL_ADDRESS = "EmailAddress";
		public void StoreEmailAddress(String emailId) 
		{
			sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(EMAIL_ADDRESS, emailId);
			editor.commit();
		}
		public String GetEmailId(){
			sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES,context.MODE_PRIVATE);
			// With no stored address this returns the four-letter text "null", not a null
			// reference, so callers must compare strings.
			return sharedPreferences.getString(EMAIL_ADDRESS,"null");
		}
	
		
	 
}
