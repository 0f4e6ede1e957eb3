package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/** Stand-in for the device's GL, whose natives Robolectric cannot reach: EGLContextImpl makes one. */
public class GLImpl implements GL {
}
