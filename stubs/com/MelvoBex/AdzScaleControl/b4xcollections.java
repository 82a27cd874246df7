// Stand-in for the B4XCollections library module: the app uses none of its members, only its process globals.
package com.MelvoBex.AdzScaleControl;

public class b4xcollections {
	public static String _process_globals() throws Exception {
		return "";
	}
}
