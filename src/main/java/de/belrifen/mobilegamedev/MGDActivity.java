package de.belrifen.mobilegamedev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;

/**
 * The framework's game activity: its screen is a GL2JNIView filling an AbsoluteLayout, which also
 * holds the banner overlay of the AdManager. A game's activity sets the statics below before
 * calling onCreate.
 */
public class MGDActivity extends Activity {

  public static boolean UseGameCenter = false;
  public static String FacebookAppID = null;
  public static String InAppPurchaseID = null;
  public static String AdMobID = null;

  /** -1 while no dialog result is waiting for the engine. */
  public static int dialog_result = -1;
  /** The screen's diagonal in inches. */
  public static float display_size = 0;

  static MGDActivity activity = null;

  AbsoluteLayout main_view;
  GL2JNIView gl_view;
  AdManager ad_manager;

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    activity = this;

    main_view = new AbsoluteLayout( this );
    gl_view = new GL2JNIView( this );
    main_view.addView( gl_view, new AbsoluteLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0 ) );
    setContentView( main_view );

    DisplayMetrics l_metrics = getResources().getDisplayMetrics();
    float l_width = l_metrics.widthPixels / l_metrics.xdpi;
    float l_height = l_metrics.heightPixels / l_metrics.ydpi;
    display_size = (float) Math.sqrt( l_width * l_width + l_height * l_height );

    ad_manager = new AdManager( this, main_view, AdMobID );

    startActivity( new Intent( this, SplashActivity.class ) );
  }

  /**
   * Called by the engine: mode 0 hides the banner, 1 shows the banner of p_unit_id.
   */
  public static void SetAdDisplayMode( final String p_unit_id, final int p_mode )
  {
    final MGDActivity l_activity = activity;
    if ( l_activity != null )
      l_activity.runOnUiThread( new Runnable() {
        @Override
        public void run() {
          l_activity.ad_manager.SetDisplayMode( p_unit_id, p_mode );
        }
      } );
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    gl_view.onPause();
    ad_manager.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    gl_view.onResume();
    ad_manager.onResume();
    ad_manager.WakeUp();
  }

  @Override
  protected void onDestroy()
  {
    ad_manager.UnInit();
    super.onDestroy();
  }
}
