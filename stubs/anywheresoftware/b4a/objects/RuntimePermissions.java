// Stand-in for the B4A runtime's RuntimePermissions, written from its callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	/** The app's own external files folder (sub folder optional), which needs no permission; made if missing. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		if (dir == null)
			dir = BA.applicationContext.getFilesDir();
		if (subFolder != null && subFolder.length() > 0)
			dir = new java.io.File(dir, subFolder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
