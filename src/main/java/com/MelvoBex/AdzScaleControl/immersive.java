/*
 * Supplies an empty _process_globals for main.initializeProcessGlobals to call.
 */
package com.MelvoBex.AdzScaleControl;

/** Immersive module: nothing in the app uses it beyond its process globals. */
public class immersive {
	public static String _process_globals() throws Exception {
		return "";
	}
}
