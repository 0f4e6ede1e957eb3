package de.belrifen.mobilegamedev;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telnetro.voxelbird.VBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

  @Test
  public void engineShowsHidesAndWakesTheBannerUntilDestroyed() {
    ActivityController<VBActivity> l_controller = Robolectric.buildActivity( VBActivity.class ).setup();
    MGDActivity l_activity = l_controller.get();

    MGDActivity.SetAdDisplayMode( "unit-1", 1 );
    RelativeLayout l_overlay = l_activity.ad_manager.ad_layout;
    assertSame( l_activity.main_view, l_overlay.getParent() );
    assertEquals( View.VISIBLE, l_overlay.getVisibility() );
    AdView l_banner = (AdView) l_overlay.getChildAt( 1 );
    assertEquals( "unit-1", l_banner.getAdUnitId() );
    assertSame( AdSize.BANNER, l_banner.getAdSize() );
    int[] l_rules = ( (RelativeLayout.LayoutParams) l_banner.getLayoutParams() ).getRules();
    assertEquals( RelativeLayout.TRUE, l_rules[ RelativeLayout.ALIGN_PARENT_BOTTOM ] );
    assertEquals( RelativeLayout.TRUE, l_rules[ RelativeLayout.ALIGN_PARENT_RIGHT ] );

    // Back in the foreground, WakeUp puts a new banner of the same unit in its place.
    l_controller.pause().resume();
    assertEquals( 2, l_overlay.getChildCount() );
    assertNotSame( l_banner, l_overlay.getChildAt( 1 ) );
    assertEquals( "unit-1", ( (AdView) l_overlay.getChildAt( 1 ) ).getAdUnitId() );
    assertEquals( View.VISIBLE, l_overlay.getVisibility() );

    MGDActivity.SetAdDisplayMode( "unit-1", 0 );
    assertEquals( View.INVISIBLE, l_overlay.getVisibility() );

    l_controller.pause().stop().destroy();
    assertNull( l_overlay.getParent() );
  }

  @Test
  public void noPublisherIdAddsNoBanner() {
    MGDActivity l_activity = Robolectric.buildActivity( VBActivity.class ).setup().get();
    new AdManager( l_activity, l_activity.main_view, null ).SetDisplayMode( "unit-1", 1 );
    assertEquals( 1, l_activity.main_view.getChildCount() );
  }
}
