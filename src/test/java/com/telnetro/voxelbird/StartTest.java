package com.telnetro.voxelbird;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import de.belrifen.mobilegamedev.GL2JNIView;
import de.belrifen.mobilegamedev.MGDActivity;
import de.belrifen.mobilegamedev.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void startShowsTheGameViewAndTheSplash() {
    assertTrue( RuntimeEnvironment.getApplication() instanceof VBApp );
    VBActivity l_activity = Robolectric.buildActivity( VBActivity.class ).setup().get();

    ViewGroup l_content = l_activity.findViewById( android.R.id.content );
    AbsoluteLayout l_main = (AbsoluteLayout) l_content.getChildAt( 0 );
    GL2JNIView l_view = (GL2JNIView) l_main.getChildAt( 0 );
    assertEquals( l_main.getWidth(), l_view.getWidth() );
    assertEquals( l_main.getHeight(), l_view.getHeight() );
    assertTrue( MGDActivity.display_size > 0 );

    Intent l_splash = shadowOf( l_activity ).getNextStartedActivity();
    assertEquals( SplashActivity.class.getName(), l_splash.getComponent().getClassName() );
    Activity l_shown = Robolectric.buildActivity( SplashActivity.class, l_splash ).setup().get();
    ViewGroup l_splash_content = l_shown.findViewById( android.R.id.content );
    assertTrue( l_splash_content.getChildAt( 0 ) instanceof FrameLayout );
    shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
    assertTrue( l_shown.isFinishing() );
  }
}
