/*
 * Stand-in for the native engine libgl2jni: only the natives that the Java side calls. Each one
 * prints a line with its name and arguments through Java's System.out, so that a test or the start
 * reads what reached the engine. It renders nothing and runs no game.
 */
#include <jni.h>
#include <stdio.h>

static void Say( JNIEnv *p_env, const char *p_line )
{
  jclass l_system = (*p_env)->FindClass( p_env, "java/lang/System" );
  jfieldID l_out_id = (*p_env)->GetStaticFieldID( p_env, l_system, "out", "Ljava/io/PrintStream;" );
  jobject l_out = (*p_env)->GetStaticObjectField( p_env, l_system, l_out_id );
  jmethodID l_println = (*p_env)->GetMethodID( p_env, (*p_env)->GetObjectClass( p_env, l_out ), "println", "(Ljava/lang/String;)V" );
  (*p_env)->CallVoidMethod( p_env, l_out, l_println, (*p_env)->NewStringUTF( p_env, p_line ) );
}

JNIEXPORT void JNICALL Java_de_belrifen_mobilegamedev_GL2JNILib_Render( JNIEnv *p_env, jclass p_class )
{
  Say( p_env, "Render" );
}

JNIEXPORT void JNICALL Java_de_belrifen_mobilegamedev_GL2JNILib_SurfaceChange( JNIEnv *p_env, jclass p_class, jint p_width, jint p_height, jfloat p_display_size )
{
  char l_line[128];
  snprintf( l_line, sizeof l_line, "SurfaceChange %d %d %.2f", p_width, p_height, p_display_size );
  Say( p_env, l_line );
}

JNIEXPORT void JNICALL Java_de_belrifen_mobilegamedev_GL2JNILib_QueueInput( JNIEnv *p_env, jclass p_class, jint p_type, jint p_x, jint p_y, jint p_id, jfloat p_timestamp )
{
  char l_line[128];
  snprintf( l_line, sizeof l_line, "QueueInput %d %d %d %d %.0f", p_type, p_x, p_y, p_id, p_timestamp );
  Say( p_env, l_line );
}

JNIEXPORT void JNICALL Java_de_belrifen_mobilegamedev_GL2JNILib_QueueSpecialKeyInput( JNIEnv *p_env, jclass p_class, jint p_command )
{
  char l_line[64];
  snprintf( l_line, sizeof l_line, "QueueSpecialKeyInput %d", p_command );
  Say( p_env, l_line );
}

JNIEXPORT void JNICALL Java_de_belrifen_mobilegamedev_GL2JNILib_QueueJoystickInput( JNIEnv *p_env, jclass p_class, jint p_type, jint p_key, jint p_vx, jint p_id, jint p_pressed, jstring p_name )
{
  char l_line[256];
  const char *l_name = p_name ? (*p_env)->GetStringUTFChars( p_env, p_name, NULL ) : "null";
  snprintf( l_line, sizeof l_line, "QueueJoystickInput %d %d %d %d %d %s", p_type, p_key, p_vx, p_id, p_pressed, l_name );
  if ( p_name ) (*p_env)->ReleaseStringUTFChars( p_env, p_name, l_name );
  Say( p_env, l_line );
}
