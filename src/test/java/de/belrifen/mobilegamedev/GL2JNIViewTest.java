package de.belrifen.mobilegamedev;

import static org.junit.Assert.*;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telnetro.voxelbird.VBActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the view as MGDActivity creates it; the engine stand-in's lines are what is checked. */
@RunWith(RobolectricTestRunner.class)
public class GL2JNIViewTest {

  ActivityController<VBActivity> activity;
  GL2JNIView view;

  @Before
  public void setUp() {
    GL2JNIView.touch_scale_x = GL2JNIView.touch_scale_y = 1.0f;
    activity = Robolectric.buildActivity( VBActivity.class ).setup();
    view = ( (MGDActivity) activity.get() ).gl_view;
  }

  /** What reached the engine while p_job ran, a line a call. */
  static String Engine( Runnable p_job ) {
    PrintStream l_out = System.out;
    ByteArrayOutputStream l_lines = new ByteArrayOutputStream();
    System.setOut( new PrintStream( l_lines, true ) );
    try { p_job.run(); } finally { System.setOut( l_out ); }
    return l_lines.toString().replace( System.lineSeparator(), "\n" );
  }

  static MotionEvent Event( int p_action, int p_source, float[]... p_pointers ) {
    MotionEvent.PointerProperties[] l_properties = new MotionEvent.PointerProperties[ p_pointers.length ];
    MotionEvent.PointerCoords[] l_coords = new MotionEvent.PointerCoords[ p_pointers.length ];
    int[] l_axes = { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y };
    for ( int i = 0; i < p_pointers.length; i++ ) {
      l_properties[i] = new MotionEvent.PointerProperties();
      l_properties[i].id = i;
      l_coords[i] = new MotionEvent.PointerCoords();
      for ( int a = 0; a < p_pointers[i].length; a++ ) l_coords[i].setAxisValue( l_axes[a], p_pointers[i][a] );
    }
    return MotionEvent.obtain( 0, 100, p_action, p_pointers.length, l_properties, l_coords, 0, 0, 1, 1, 0, 0, p_source, 0 );
  }

  static MotionEvent Touch( int p_action, float[]... p_pointers ) {
    return Event( p_action, InputDevice.SOURCE_TOUCHSCREEN, p_pointers );
  }

  @Test
  public void framesReachTheEngineAndResetTheFrameState() {
    GLSurfaceView.Renderer l_renderer = ReflectionHelpers.getField( view, "mRenderer" );
    MGDActivity.dialog_result = 2;
    GL2JNIView.got_events_for_frame = true;
    assertEquals( String.format( "SurfaceChange 480 800 %.2f\nRender\n", MGDActivity.display_size ),
        Engine( () -> { l_renderer.onSurfaceChanged( null, 480, 800 ); l_renderer.onDrawFrame( null ); } ) );
    assertEquals( -1, MGDActivity.dialog_result );
    assertFalse( GL2JNIView.got_events_for_frame );

    // The frame timer ends with the activity: a cancelled Timer refuses new tasks.
    Timer l_timer = view.render_timer;
    activity.pause().stop().destroy();
    assertThrows( IllegalStateException.class, () -> l_timer.schedule( new TimerTask() { public void run() {} }, 1 ) );
  }

  @Test
  public void chooserKeepsTheBestConfigAndTheFactoryMakesAContext() {
    EGL10 l_egl = (EGL10) EGLContext.getEGL();
    EGLDisplay l_display = l_egl.eglGetDisplay( EGL10.EGL_DEFAULT_DISPLAY );
    OGLConfigChooser l_chooser = ReflectionHelpers.getField( view, "mEGLConfigChooser" );
    int[] l_value = new int[1];

    // GLES 1: more colour bits beat more depth bits.
    EGLConfig l_config = l_chooser.chooseConfig( l_egl, l_display );
    l_egl.eglGetConfigAttrib( l_display, l_config, EGL10.EGL_DEPTH_SIZE, l_value );
    assertEquals( 16, l_value[0] );
    assertEquals( PixelFormat.RGBA_8888, ( (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder() ).getRequestedFormat() );
    // GLES 2 also has RGBA 8888 with depth 24: with equal colour bits, more depth wins.
    l_egl.eglGetConfigAttrib( l_display, new OGLConfigChooser( OGLConfigChooser.ConfigType.BEST ).findConfig( l_egl, l_display, 2 ), EGL10.EGL_DEPTH_SIZE, l_value );
    assertEquals( 24, l_value[0] );

    GLSurfaceView.EGLContextFactory l_factory = ReflectionHelpers.getField( view, "mEGLContextFactory" );
    EGLContext l_context = l_factory.createContext( l_egl, l_display, l_config );
    assertNotEquals( EGL10.EGL_NO_CONTEXT, l_context );
    assertTrue( GL2JNIView.context_created );
    l_factory.destroyContext( l_egl, l_display, l_context );
    assertFalse( GL2JNIView.context_created );
  }

  @Test
  public void touchesReachTheEngineWithPointerIdsPlusOne() {
    assertEquals( "QueueInput 3 10 20 1 100\nQueueInput 4 12 22 1 100\nQueueInput 0 12 22 1 100\n", Engine( () -> {
      view.dispatchTouchEvent( Touch( MotionEvent.ACTION_DOWN, new float[] { 10, 20 } ) );
      view.dispatchTouchEvent( Touch( MotionEvent.ACTION_MOVE, new float[] { 12, 22 } ) );
      view.dispatchTouchEvent( Touch( MotionEvent.ACTION_UP, new float[] { 12, 22 } ) );
    } ) );
    // A second finger's pointer-down sends only that pointer.
    assertEquals( "QueueInput 3 30 40 2 100\n", Engine( () -> view.dispatchTouchEvent(
        Touch( MotionEvent.ACTION_POINTER_DOWN | ( 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT ), new float[] { 10, 20 }, new float[] { 30, 40 } ) ) ) );
  }

  @Test
  public void keysReachTheEngineAsCommandsAndNames() {
    assertEquals( "QueueSpecialKeyInput 4\nQueueJoystickInput 19 0 1 0 1 Up\nQueueSpecialKeyInput 0\nQueueJoystickInput 19 0 1 0 0 null\n", Engine( () -> {
      view.onKeyDown( KeyEvent.KEYCODE_DPAD_UP, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP ) );
      view.onKeyUp( KeyEvent.KEYCODE_DPAD_UP, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP ) );
    } ) );
    assertEquals( "QueueJoystickInput 66 0 1 0 1 Key 42h\n", Engine( () -> view.SetKeyPadButton( KeyEvent.KEYCODE_ENTER, true ) ) );
    view.soft_keyboard_visible = true;
    assertEquals( "QueueSpecialKeyInput 3\n", Engine( () -> view.SetKeyPadButton( KeyEvent.KEYCODE_BUTTON_X, true ) ) );
  }

  @Test
  public void stickAndHatReachTheEngine() {
    assertEquals( "QueueSpecialKeyInput 0\nQueueJoystickInput 0 0 2 0 -1 null\nQueueJoystickInput 1 0 2 0 1 X-Axis\n",
        Engine( () -> view.dispatchGenericMotionEvent( Event( MotionEvent.ACTION_MOVE, InputDevice.SOURCE_JOYSTICK, new float[] { 0.8f, 0.2f } ) ) ) );
    // The hat is read with the stick centred; its horizontal direction wins the command.
    assertEquals( "QueueSpecialKeyInput 6\nQueueJoystickInput 0 0 2 0 -1 null\nQueueJoystickInput -1 0 2 0 1 X-Axis\nQueueJoystickInput 0 1 2 0 1 Y-Axis\n",
        Engine( () -> view.dispatchGenericMotionEvent( Event( MotionEvent.ACTION_MOVE, InputDevice.SOURCE_JOYSTICK, new float[] { 0, 0, -1, 1 } ) ) ) );
  }

  @Test
  public void highQualitySurfaceDoublesTouchesOnlyWhenTheViewIsNarrowEnough() {
    // VBActivity sets HIGH_QUALITY_GL to 0: the laid-out view keeps its touches.
    assertEquals( "QueueInput 3 10 20 1 100\n", Engine( () -> view.dispatchTouchEvent( Touch( MotionEvent.ACTION_DOWN, new float[] { 10, 20 } ) ) ) );
    GL2JNIView.HIGH_QUALITY_GL = 400;
    view.layout( 0, 0, 400, 300 );
    assertEquals( "QueueInput 3 20 40 1 100\n", Engine( () -> view.dispatchTouchEvent( Touch( MotionEvent.ACTION_DOWN, new float[] { 10, 20 } ) ) ) );
  }
}
