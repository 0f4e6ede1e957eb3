/*
 * Application class that only runs MGDApp's own onCreate.
 */
package com.telnetro.voxelbird;

import de.belrifen.mobilegamedev.MGDApp;

public class VBApp extends MGDApp {
  @Override public void onCreate() { super.onCreate(); }
}
