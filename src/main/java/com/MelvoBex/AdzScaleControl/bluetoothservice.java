/*
 * Provides an empty _process_globals that main.initializeProcessGlobals calls once.
 */
package com.MelvoBex.AdzScaleControl;

/** BluetoothService module: nothing in the app uses it beyond its process globals. */
public class bluetoothservice {
	public static String _process_globals() throws Exception {
		return "";
	}
}
