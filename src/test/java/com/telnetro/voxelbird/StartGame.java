package com.telnetro.voxelbird;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import de.belrifen.mobilegamedev.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as Android would, with Robolectric as the host: `mvn -q test -Dtest=StartGame`.
 * It does the host's part only and prints what is on screen; the engine stand-in prints what
 * reached the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

  static String Describe( View p_view ) {
    return p_view.getClass().getSimpleName() + " " + p_view.getWidth() + "x" + p_view.getHeight();
  }

  @Test
  public void start() {
    System.out.println( "Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName() );
    VBActivity l_activity = Robolectric.buildActivity( VBActivity.class ).setup().get();
    ViewGroup l_main = (ViewGroup) ( (ViewGroup) l_activity.findViewById( android.R.id.content ) ).getChildAt( 0 );
    View l_view = l_main.getChildAt( 0 );
    System.out.println( "VBActivity shows " + Describe( l_view ) + " filling " + Describe( l_main ) );

    SplashActivity l_splash = Robolectric.buildActivity( SplashActivity.class, shadowOf( l_activity ).getNextStartedActivity() ).setup().get();
    View l_splash_view = ( (ViewGroup) l_splash.findViewById( android.R.id.content ) ).getChildAt( 0 );
    System.out.println( "SplashActivity showed R.layout." + l_splash.getResources().getResourceEntryName( SplashActivity.SplashLayout ) + ": " + Describe( l_splash_view ) );

    // GLSurfaceView's GL thread cannot draw here: its part is to hand the surface size to the
    // renderer and draw the frames.
    GLSurfaceView.Renderer l_renderer = ReflectionHelpers.getField( l_view, "mRenderer" );
    l_renderer.onSurfaceChanged( null, l_view.getWidth(), l_view.getHeight() );
    for ( int i = 0; i < 3; i++ )
      l_renderer.onDrawFrame( null );
  }
}
