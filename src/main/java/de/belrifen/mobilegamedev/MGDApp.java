package de.belrifen.mobilegamedev;

import android.app.Application;

/**
 * The framework's Application; a game's own application class extends it.
 */
public class MGDApp extends Application {
}
