/*
 * Sets the game's service IDs, GL quality and splash layout as statics on the framework classes,
 * then runs the base activity's startup; empty Facebook and AdMob IDs become null.
 */
package com.telnetro.voxelbird;

import android.os.Bundle;

import de.belrifen.mobilegamedev.GL2JNIView;
import de.belrifen.mobilegamedev.MGDActivity;
import de.belrifen.mobilegamedev.SplashActivity;

public class VBActivity extends MGDActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		MGDActivity.UseGameCenter = ( "YOUR_GOOGLE_GAME_ID".length() > 0 );
		MGDActivity.FacebookAppID = "YOUR_FACEBOOK_APP_ID";
		if ( MGDActivity.FacebookAppID.length() == 0 ) MGDActivity.FacebookAppID = null;
		MGDActivity.InAppPurchaseID = "YOUR_INAPP_PUBLIC_KEY";
		MGDActivity.AdMobID = "YOUR_ADMOB_PUBLISHER_ID";
		if ( MGDActivity.AdMobID.length() == 0 ) MGDActivity.AdMobID = null;

		GL2JNIView.HIGH_QUALITY_GL = 0;

		SplashActivity.SplashLayout = R.layout.main;
		
		// Every static is assigned before this call, so the base onCreate already sees these
		// values.
		super.onCreate(savedInstanceState);
	}
}
