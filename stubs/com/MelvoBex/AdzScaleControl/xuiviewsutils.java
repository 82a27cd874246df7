// Stand-in for the XUI Views utilities module: the app uses none of its members, only its process globals.
package com.MelvoBex.AdzScaleControl;

public class xuiviewsutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
