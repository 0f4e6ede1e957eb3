/*
 * Sets up an OpenGL ES 1 surface whose frames are drawn by native code and turns Android touch,
 * key and controller events into calls to GL2JNILib. A java.util.Timer calls requestRender at a
 * fixed rate while the view stays in RENDERMODE_WHEN_DIRTY, so frames come from the timer, and the
 * Renderer runs GL2JNILib.Render on the GL thread. Statics shared by all instances carry the touch
 * scale set by PatchOpenGL, whether a GL context exists, whether a renderer is set, and the
 * accelerometer values. The timer is cancelled when the view leaves its window.
 */
package de.belrifen.mobilegamedev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

//----------------------------------------------------------------------
// GL2JNIView
//----------------------------------------------------------------------

public class GL2JNIView extends GLSurfaceView {

  /**
   * Factors applied to touch coordinates so they match a surface that PatchOpenGL enlarged; 1.0
   * while no patch applied.
   */
  static float touch_scale_x = 1.0f;
  static float touch_scale_y = 1.0f;
  
  /**
   * True only between a successful createContext and the following destroyContext.
   */
  public static boolean context_created = false;
  /**
   * The timer task checks this before asking for a frame.
   */
  public static boolean renderer_has_been_set = false;
  
  /**
   * Latest raw x, y, z accelerometer readings, written by the sensor listener.
   */
  public static volatile float[] accelerometer = new float[3];
  
  public static boolean got_events_for_frame = false;
  public static int HIGH_QUALITY_GL = 0;

  /**
   * Field initializers run after super(context) and before the constructor body, so init already
   * sees these values.
   */
  boolean use_timer = true;
  boolean use_accelerometer = false;
  public boolean soft_keyboard_visible = false;

  OrientationEventListener orientationListener; 
  SensorManager sensor_manager;
  SensorEventListener listener;
  Timer render_timer;

  public GL2JNIView(Context context) {
    super(context);

    context_created = false;
    
    // The depth and stencil values are passed to init, which builds the EGL setup and the
    // renderer.
    init(16, 0);

    setFocusable(true);        
    setFocusableInTouchMode(true);

    // The sensor listener and its registration exist only when this flag is true.
    if ( use_accelerometer )
    {
      sensor_manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

      listener = new SensorEventListener()
      {
        public volatile float direction = 0;
        public volatile float inclination;
        public volatile float kFilteringFactor = 0.05f; 
        public float aboveOrBelow = 0;

        @Override
        public void onAccuracyChanged (Sensor sensor, int accuracy)
        {
        }

        @Override
        public void onSensorChanged(SensorEvent evt)
        {
          float[] vals = evt.values;

          if(evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
          {
              accelerometer[0] = vals[0];
              accelerometer[1] = vals[1];
              accelerometer[2] = vals[2];
          }

          if(evt.sensor.getType() == Sensor.TYPE_ORIENTATION)
          {
            // Exponential smoothing with factor 0.05: new = 0.05 * sample + 0.95 * old, so from 0
            // a sample of 100 gives 5.
            direction = vals[0]*kFilteringFactor + direction * (1.0f - kFilteringFactor);
            inclination = vals[2]*kFilteringFactor + inclination * (1.0f - kFilteringFactor);

            if(aboveOrBelow > 0) inclination *= -1;

            if(evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                aboveOrBelow = vals[2]*kFilteringFactor + aboveOrBelow * (1.0f - kFilteringFactor);
          }
        }

      };

      // Only the accelerometer is registered, at the game-rate delay.
      sensor_manager.registerListener( listener, sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

    }
    
    if (use_timer)
      SetDesiredFrameRate(60);  
    
  }

  /**
   * Renders at twice the view size and scales touches to match, but only when the width is at most
   * HIGH_QUALITY_GL, so at 0 no positive width qualifies. Example with a limit of 480: a 400 x 700
   * view gets scale 2.0 and a fixed surface of 800 x 1400, and touch_scale becomes 2.
   */
  public static void PatchOpenGL( SurfaceHolder p_holder, int p_width, int p_height )
  {
     
    if ( p_holder != null && p_width > 0 && p_height > 0 && p_width <= GL2JNIView.HIGH_QUALITY_GL  )
    {
    
      int l_target_size = 2 * p_width;
      float l_scale = (float)l_target_size / p_width;

      float w = p_width;
      float h = p_height;
      
      w = w * l_scale;
      h = h * l_scale;

      GL2JNIView.touch_scale_x = l_scale;
      GL2JNIView.touch_scale_y = l_scale;

      // Adding 0.5 makes the int cast round to the nearest pixel rather than truncate.
      w+=0.5f;
      h+=0.5f;
      
      p_holder.setFixedSize( (int) w, (int) h );
    }
  }
   
  /**
   * The rate must be 1 to 1000: 0 throws ArithmeticException and above 1000 the period is 0, which
   * Timer rejects. At 60 the period is 1000 / 60 = 16 ms, about 62.5 frames per second, with a
   * first tick after 2 ms.
   */
  public void SetDesiredFrameRate( final int p_frame_rate )
  {
    if ( use_timer )
    {
      // An earlier timer is cancelled first, so repeated calls never leave two timers requesting
      // frames.
      if ( render_timer != null ) {
        render_timer.cancel();
        render_timer = null;
      }      
      render_timer = new Timer();
      render_timer.scheduleAtFixedRate( new TimerTask() {
       
        @Override
        public void run() {
        if ( renderer_has_been_set ) 
          requestRender();
        }
      }, 2, 1000 / p_frame_rate );
    }
  }
  
  /**
   * Maps a key to a special command and a display name, the name only on key down, so key-up sends
   * a null name; any mapped key releases with command 0.
   */
  public void SetKeyPadButton( int p_btn, boolean p_down )
  {
    String l_key_string = null;
    int l_cmd = 0;
    
    switch ( p_btn )
    {
    case KeyEvent.KEYCODE_BUTTON_X: if (p_down) l_key_string="Button 1"; l_cmd = 3; break; 
    case KeyEvent.KEYCODE_DPAD_CENTER: if (p_down) l_key_string="Button 2"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BUTTON_Y: if (p_down) l_key_string="Button 3"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BACK: if (p_down) l_key_string="Button 4"; l_cmd = 3; break;
    
    case KeyEvent.KEYCODE_BUTTON_L1: if (p_down) l_key_string="Button 5"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BUTTON_5: if (p_down) l_key_string="Button 6"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BUTTON_7: if (p_down) l_key_string="Button 7"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BUTTON_R1: if (p_down) l_key_string="Button 8"; l_cmd = 3; break;  
    case KeyEvent.KEYCODE_BUTTON_6: if (p_down) l_key_string="Button 9"; l_cmd = 3; break;
    case KeyEvent.KEYCODE_BUTTON_8: if (p_down) l_key_string="Button 10"; l_cmd = 3; break;
    
    case KeyEvent.KEYCODE_BUTTON_SELECT:
    case KeyEvent.KEYCODE_BUTTON_9: if (p_down) l_key_string="Select"; l_cmd = 2; break;
    case KeyEvent.KEYCODE_BUTTON_START:
    case KeyEvent.KEYCODE_BUTTON_10: if (p_down) l_key_string="Start"; l_cmd = 3; break;
    
    case KeyEvent.KEYCODE_DPAD_UP: if (p_down) l_key_string="Up"; l_cmd = 4; break;
    case KeyEvent.KEYCODE_DPAD_DOWN: if (p_down) l_key_string="Down"; l_cmd = 5; break;
    case KeyEvent.KEYCODE_DPAD_LEFT: if (p_down) l_key_string="Left"; l_cmd = 6; break;
    case KeyEvent.KEYCODE_DPAD_RIGHT: if (p_down) l_key_string="Right"; l_cmd = 7; break;

    case KeyEvent.KEYCODE_SEARCH: if (p_down) l_key_string="Search"; l_cmd = 1; break;
    case KeyEvent.KEYCODE_MENU: if (p_down) l_key_string="Menu"; l_cmd = 1; break;
    
    // unhandled codes
    
    default: if ( p_down ) l_key_string = String.format( "Key %02Xh", p_btn ); break;  
    }
    
    if ( l_cmd != 0 )
    {
      if ( p_down )
        GL2JNILib.QueueSpecialKeyInput( l_cmd );
      else
        GL2JNILib.QueueSpecialKeyInput( 0 );
    }
    
    
    // The key code goes in the first argument and pressed as 1 or 0, unless the soft keyboard is
    // shown.
    if ( !soft_keyboard_visible )
      GL2JNILib.QueueJoystickInput( p_btn, 0, 1, 0, p_down ? 1 : 0 , l_key_string );
      
  }
  
  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {

    SetKeyPadButton( keyCode, true );
    // The key is not consumed here; the default view handling still decides the result.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp( int keyCode, KeyEvent event ) {

    SetKeyPadButton( keyCode, false );
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onSizeChanged( int w, int h, int oldw, int oldh )
  {
    super.onSizeChanged( w, h, oldw, oldh );

    // Re-runs the surface patch on each size change, so touch scaling follows the current size.
    PatchOpenGL( getHolder(), w, h );
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // The frame timer ends with the view, so it neither fires on a dead view nor keeps it alive.
    if ( render_timer != null ) {
      render_timer.cancel();
      render_timer = null;
    }
    super.onDetachedFromWindow();
  }

  /**
   * Stick and hat axes are cut at 0.5 into -1, 0 or 1, e.g. 0.7 gives 1 and -0.3 gives 0.
   */
  @SuppressLint("NewApi")
  @Override
  public boolean onGenericMotionEvent( MotionEvent event )
  {
    boolean result;
    
    int l_cmd = 0;
    
    int l_source = event.getSource();
    int l_action = event.getAction();

    int l_device = event.getDeviceId();
    
    float x = event.getX();
    float y = event.getY();
    float threshold = 0.5f;
    
    // is there a stick move?

    int tx,ty;
    if ( x > threshold ) tx = 1;
      else if ( x < -threshold ) tx = -1;
      else tx = 0;
    if ( y > threshold ) ty = 1;
      else if ( y < -threshold ) ty = -1;
      else ty = 0;
      
    // is there a dpad (hat) move?
    
    if ( tx == 0 && ty == 0 )  // only checked if the stick is not moved
    {
      x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
      y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
      if ( x > threshold ) tx = 1;
        else if ( x < -threshold ) tx = -1;
        else tx = 0;
      if ( y > threshold ) ty = 1;
        else if ( y < -threshold ) ty = -1;
        else ty = 0;
        
      
      if ( tx < 0 )  l_cmd = 6;
        else if ( tx > 0 )  l_cmd = 7;
        else if ( ty < 0 )  l_cmd = 4;
        else if ( ty > 0 )  l_cmd = 5;
      
    }

    // Sent for every generic motion event, so a centred hat or a moved stick queues a release.
    GL2JNILib.QueueSpecialKeyInput( l_cmd );

    if ( ( l_source & InputDevice.SOURCE_CLASS_JOYSTICK ) != 0 )
    {
      switch (l_action)
      {
        // On a move, an entry with pressed -1 and no name comes first, then one entry for each
        // deflected axis, which may come from the hat.
        case MotionEvent.ACTION_MOVE :

          GL2JNILib.QueueJoystickInput( 0, 0, 2, l_device, -1, null );
          if ( tx != 0 )
            GL2JNILib.QueueJoystickInput( tx, 0, 2, l_device, 1, "X-Axis" );
          if ( ty != 0 )
            GL2JNILib.QueueJoystickInput( 0, ty, 2, l_device, 1, "Y-Axis" );

          break;
      }
      // Joystick events are consumed whatever their action.
      result = true;
    } else 
    if ( ( l_source &  InputDevice.SOURCE_CLASS_POINTER ) != 0 )
    {
      switch ( l_action )
      {
        case MotionEvent.ACTION_HOVER_MOVE :
        break;
      }
      
      // Pointer events, including hover moves, fall back to the default handling.
      result = super.onGenericMotionEvent( event );
    } else 
      result = super.onGenericMotionEvent( event );

    return result;
  }
 
  @Override public boolean onTouchEvent( MotionEvent event )
  {
    int l_action_info = event.getAction();
    int l_action = l_action_info & MotionEvent.ACTION_MASK;
    int l_pointer_index = -1;
    
    // Down and pointer-down map to 4, up and pointer-up to 1, cancel and outside to 2, move to 5;
    // the native side gets these minus one (3, 0, 1, 4), and any other action gives 0 and is
    // skipped.
    switch ( l_action )
    {
      case MotionEvent.ACTION_DOWN:
        l_action = 4;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // Pointer down and up carry the changed pointer's index in the action bits; only that
        // pointer is reported, while other actions report every pointer.
        l_pointer_index = l_action_info >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        l_action = 4;
        break;
      case MotionEvent.ACTION_UP:
        l_action = 1;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        l_action = 2; 
        break;
      case MotionEvent.ACTION_POINTER_UP:
        l_pointer_index = l_action_info >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        l_action = 1;
        break;
      case MotionEvent.ACTION_MOVE:
        l_action = 5;
        break;
      default :
        l_action = 0;
    }
    
    float l_event_time = event.getEventTime();
    int l_cnt = event.getPointerCount();
    for ( int t = 0; t < l_cnt; t++ )
    {
      int l_event_ptr_id = event.getPointerId( t );
      if ( l_action != 0 )
      {
        if ( l_pointer_index < 0 || l_pointer_index == t )
          {
          float x = event.getX( t );
          float y = event.getY( t );

          // Scaled so positions match the enlarged surface from PatchOpenGL.
          x *= GL2JNIView.touch_scale_x;
          y *= GL2JNIView.touch_scale_y;
          
          // Pointer IDs are sent plus one, so the native side sees IDs from 1.
          GL2JNILib.QueueInput( l_action-1, (int) x, (int) y, l_event_ptr_id+1, l_event_time );
        }
      }
    }

    super.onTouchEvent( event );

    // Always true, so the view keeps getting the later events of each gesture.
    return true;
  }

  @SuppressLint("NewApi")
  private void init(int depth, int stencil) {

    EGL10 egl = (EGL10) EGLContext.getEGL();
    EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    int[] version = { 1, 0 };
    // Initializes the default EGL display so the config chooser can query it before the surface
    // exists.
    egl.eglInitialize(display, version);

    // Client version 1 here must agree with the version attribute in ContextFactory.
    setEGLContextClientVersion(1);

    OGLConfigChooser configChooser = new OGLConfigChooser(OGLConfigChooser.ConfigType.BEST);
    configChooser.findConfig( egl, display, 1 );

    setEGLContextFactory(new ContextFactory());

    setEGLConfigChooser(configChooser);
    getHolder().setFormat(configChooser.getPixelFormat());

    setRenderer(new Renderer());
    renderer_has_been_set = true;

    if (use_timer) {
      // In this mode frames are drawn only when requested, so the timer sets the frame rate.
      setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY );
      SetDesiredFrameRate(60);
    }


  }

  /**
   * Creates the GL context with client version 1 and keeps context_created in step with its
   * lifetime.
   */
  private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
      int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE };
      EGLContext context = egl.eglCreateContext( display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list );
      // On failure the flag stays false and EGL_NO_CONTEXT goes back to GLSurfaceView.
      if ( context == EGL10.EGL_NO_CONTEXT )
        return context;

      context_created = true;
      
      return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
        EGLContext context) {
      
      egl.eglDestroyContext(display, context);
      
      context_created = false;
      
    }
  }

  /**
   * Runs on the GL thread; each frame is drawn by native code.
   */
  private static class Renderer implements GLSurfaceView.Renderer {

    @Override
    public void onDrawFrame(GL10 gl) {

      GL2JNILib.Render();
      // Cleared after each native frame, so these values last for one frame only.
      MGDActivity.dialog_result = -1;
      got_events_for_frame = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

      // Passes the new surface size with the activity's display size to native code.
      GL2JNILib.SurfaceChange( width, height, MGDActivity.display_size );
      
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

  }
}
