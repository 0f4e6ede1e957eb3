package de.belrifen.mobilegamedev;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows SplashLayout over the game for SPLASH_TIME ms, then closes so the game shows again.
 */
public class SplashActivity extends Activity {

  public static int SplashLayout = 0;
  static final int SPLASH_TIME = 2000;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( SplashLayout );

    new Handler( Looper.getMainLooper() ).postDelayed( new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, SPLASH_TIME );
  }
}
