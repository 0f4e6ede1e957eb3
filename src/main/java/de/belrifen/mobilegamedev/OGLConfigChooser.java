package de.belrifen.mobilegamedev;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL config of the GL view among those renderable by the GLES version asked for. BEST
 * keeps the one with the most colour bits, then the most depth bits.
 */
public class OGLConfigChooser implements GLSurfaceView.EGLConfigChooser {

  public enum ConfigType { BEST }

  private static final int EGL_RENDERABLE_TYPE = 0x3040;
  private static final int EGL_OPENGL_ES_BIT = 1;
  private static final int EGL_OPENGL_ES2_BIT = 4;

  ConfigType config_type;
  EGLConfig config = null;
  int red_size = 0;
  int alpha_size = 0;

  public OGLConfigChooser( ConfigType p_type )
  {
    config_type = p_type;
  }

  public EGLConfig findConfig( EGL10 p_egl, EGLDisplay p_display, int p_version )
  {
    int[] l_attribs = { EGL_RENDERABLE_TYPE, p_version >= 2 ? EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES_BIT, EGL10.EGL_NONE };
    int[] l_count = new int[1];
    p_egl.eglChooseConfig( p_display, l_attribs, null, 0, l_count );
    EGLConfig[] l_configs = new EGLConfig[ l_count[0] ];
    p_egl.eglChooseConfig( p_display, l_attribs, l_configs, l_configs.length, l_count );

    int l_best_colour = -1;
    int l_best_depth = -1;
    for ( EGLConfig l_config : l_configs )
    {
      int l_red = GetAttrib( p_egl, p_display, l_config, EGL10.EGL_RED_SIZE );
      int l_alpha = GetAttrib( p_egl, p_display, l_config, EGL10.EGL_ALPHA_SIZE );
      int l_colour = l_red + l_alpha + GetAttrib( p_egl, p_display, l_config, EGL10.EGL_GREEN_SIZE )
                     + GetAttrib( p_egl, p_display, l_config, EGL10.EGL_BLUE_SIZE );
      int l_depth = GetAttrib( p_egl, p_display, l_config, EGL10.EGL_DEPTH_SIZE );

      if ( l_colour > l_best_colour || ( l_colour == l_best_colour && l_depth > l_best_depth ) )
      {
        config = l_config;
        red_size = l_red;
        alpha_size = l_alpha;
        l_best_colour = l_colour;
        l_best_depth = l_depth;
      }
    }
    return config;
  }

  private static int GetAttrib( EGL10 p_egl, EGLDisplay p_display, EGLConfig p_config, int p_name )
  {
    int[] l_value = new int[1];
    return p_egl.eglGetConfigAttrib( p_display, p_config, p_name, l_value ) ? l_value[0] : 0;
  }

  @Override
  public EGLConfig chooseConfig( EGL10 p_egl, EGLDisplay p_display )
  {
    // The view asks for GLES 1 (setEGLContextClientVersion(1)).
    if ( config == null )
      findConfig( p_egl, p_display, 1 );
    return config;
  }

  public int getPixelFormat()
  {
    if ( alpha_size > 0 )
      return PixelFormat.RGBA_8888;
    return red_size > 5 ? PixelFormat.RGBX_8888 : PixelFormat.RGB_565;
  }
}
