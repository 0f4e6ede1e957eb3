/*
 * Keeps one AdMob banner in a full-screen RelativeLayout laid over the given AbsoluteLayout, and
 * stays inert when the publisher ID is null or empty. SetDisplayMode drives it: mode 1 builds the
 * overlay on first use, creates and loads a bottom-right banner and shows it, while mode 0 only
 * hides the overlay. WakeUp cycles the mode to rebuild the banner, and UnInit removes everything
 * and clears the publisher ID.
 */
package de.belrifen.mobilegamedev;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class AdManager {
  
  MGDActivity activity = null;
  AbsoluteLayout main_view = null;
  AdView adView = null;
  
  String publisher_id = null;
  RelativeLayout ad_layout = null;
  String unit_id = "";

  int display_mode ;
  
  AdManager( MGDActivity p_activity, AbsoluteLayout p_main_view, String p_publisher_id )
  {
    // Without a publisher ID the activity and view stay null, so AllowAds is false and no layout
    // is built.
    if ( p_publisher_id != null )
    {
      activity = p_activity;
      main_view = p_main_view;
      publisher_id = p_publisher_id;
    }

    // Starts hidden, so the first SetDisplayMode(..., 1) counts as a change.
    display_mode = 0;
  }

  private void InitLayout()
  {
    if ( AllowAds() && ad_layout == null && activity != null )
    {
      ad_layout = new RelativeLayout( activity.getApplication() );

      RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
      ad_layout.setLayoutParams( l_params );

      // 1x1 placeholder child view
      View l_dummy = new View( activity );
      l_dummy.setLayoutParams( new LayoutParams(1,1) );
      ad_layout.addView( l_dummy );
      
      ad_layout.setClipChildren( false );
      ad_layout.setVisibility( View.INVISIBLE );

      main_view.addView( ad_layout );

    }
  }

  private void UnInitLayout()
  {
    if ( ad_layout != null )
    {
      // The banner goes first because DestroyAd needs ad_layout to detach it.
      DestroyAd();
      main_view.removeView( ad_layout );
      ad_layout = null;
    }
  }
  
  public boolean AllowAds()
  {
    return publisher_id != null && publisher_id.length() > 0; 
  }

  public void onPause()
  {
    if ( adView != null )
      adView.pause();
  }
  
  public void onResume()
  {
    if ( adView != null )
      adView.resume();
  }
  
  public void InitializeAd( String p_unit_id )
  {
    if ( AllowAds() )
    {
      InitLayout();
      // The != test compares references, so a null argument always differs from a stored ID and
      // forces a rebuild.
      if ( adView == null || unit_id != p_unit_id )
      {
        if ( adView != null )
        {
          DestroyAd();
        }

        // A null or empty argument keeps the last stored ID; the field starts as "", so if no ID
        // was ever given no banner is made.
        if ( p_unit_id != null && p_unit_id.length() > 0 ) 
          unit_id = p_unit_id;
      
        if ( unit_id != null && unit_id.length() != 0 )
        {
          adView = new AdView(activity);
          adView.setAdSize(AdSize.BANNER);
          adView.setAdUnitId( unit_id );

          RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
          l_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
          l_params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
          
          ad_layout.addView( adView, l_params );
          adView.setVisibility( View.VISIBLE );
          
          AdRequest adRequest = new AdRequest.Builder().build();
          adView.loadAd(adRequest);
        }
      }
    }
  }
  
  public void UnInit()
  {
    if ( AllowAds() )
    {
      UnInitLayout();
      publisher_id = null;  
    }
  }

  public void DestroyAd()
  {
    if ( adView != null )
    {
      ad_layout.removeView( adView );
      adView.destroy();
      adView = null;  
    }
  }
  
  public void SetDisplayMode( String p_unit_id, int p_mode )   // 0 = hide, 1 = load
  {
    if ( AllowAds() )
    {
      // A repeated mode is ignored, and modes other than 0 and 1 are stored without effect.
      if ( display_mode != p_mode )
      {
        display_mode = p_mode;
        switch ( display_mode )
        {
          case 0:
            ad_layout.setVisibility( View.INVISIBLE );
            break;
          case 1:
            InitializeAd( p_unit_id );
            ad_layout.setVisibility( View.VISIBLE );
            break;
        }
      }
    }
  }

  public void WakeUp()
  {
    if ( AllowAds() )
    {
      if ( display_mode != 0 )
      {
        // Passing through 0 makes the mode 1 call a change; InitializeAd(null) then destroys the
        // banner and loads a new one with the last ID.
        SetDisplayMode( null, 0 );
        SetDisplayMode( null, 1 );
      }
    }
  }
    
}
