/*
 * Declares the native entry points of the gl2jni library; GL2JNIView forwards frames, surface
 * size, touch, key and joystick input through them.
 */
package de.belrifen.mobilegamedev;

public class GL2JNILib
{
  static
  {
    // Runs once at first use of the class, before any native call.
    System.loadLibrary("gl2jni");
  }

  public static native void KeyboardText(String text);
  public static native void InAppPurchaseResult( String productId, int purchase_state, String orderId, String pvt_data );
  public static native void Render();
  /**
   * Codes as GL2JNIView sends them: 0 release, 1 search or menu, 2 select, 3 buttons and start, 4
   * to 7 up, down, left, right.
   */
  public static native void QueueSpecialKeyInput( int command );
  public static native void QueueInput( int type, int x, int y, int id, float timestamp );
  public static native void QueueJoystickInput( int type, int key,  int vx, int id, int pressed, String name );
  public static native void SurfaceChange( int p_width, int p_height, float p_display_size );
  public static native void GameCenterInjectXMLInfo( String p_xml );
  public static native void GameCenterSignedIn( int p_sign_to );
  public static native void FBPublishSucceeded();
  public static native void ChangeFBStatus(int status) ;
  public static native void Sleep();
  public static native void RunThread(long val);
  
}
