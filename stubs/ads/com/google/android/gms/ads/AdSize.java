package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize: a banner's size in dp. */
public final class AdSize {

  public static final AdSize BANNER = new AdSize( 320, 50 );

  final int width;
  final int height;

  public AdSize( int p_width, int p_height ) { width = p_width; height = p_height; }
}
