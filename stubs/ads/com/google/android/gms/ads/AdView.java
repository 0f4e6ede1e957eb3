package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view, which Maven Central does not serve: a View of its
 * AdSize that keeps its unit id. There is no ad network here, so no ad is ever loaded into it.
 */
public class AdView extends View {

  AdSize ad_size = null;
  String ad_unit_id = null;

  public AdView( Context p_context ) { super( p_context ); }

  public void setAdSize( AdSize p_size ) { ad_size = p_size; }
  public AdSize getAdSize() { return ad_size; }
  public void setAdUnitId( String p_unit_id ) { ad_unit_id = p_unit_id; }
  public String getAdUnitId() { return ad_unit_id; }

  public void loadAd( AdRequest p_request ) { }
  public void pause() { }
  public void resume() { }
  public void destroy() { }

  @Override
  protected void onMeasure( int p_width_spec, int p_height_spec )
  {
    float l_density = getResources().getDisplayMetrics().density;
    setMeasuredDimension( (int) ( ad_size.width * l_density ), (int) ( ad_size.height * l_density ) );
  }
}
