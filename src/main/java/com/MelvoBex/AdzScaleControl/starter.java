package com.MelvoBex.AdzScaleControl;

/** Starter module: nothing in the app uses it beyond its process globals. */
public class starter {
	public static String _process_globals() throws Exception {
		return "";
	}
}
