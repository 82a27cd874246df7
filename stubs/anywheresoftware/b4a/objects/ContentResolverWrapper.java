// Stand-in for the B4A runtime's ContentResolverWrapper and UriWrapper, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.ContentResolver;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

public class ContentResolverWrapper extends AbsObjectWrapper<ContentResolver> {
	/**
	 * eventName is ignored here; B4A's ContentResolver raises QueryCompleted under it for
	 * QueryAsync.
	 */
	public void Initialize(String eventName) {
		setObject(BA.applicationContext.getContentResolver());
	}

	public SQL.CursorWrapper Query(UriWrapper uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQL.CursorWrapper c = new SQL.CursorWrapper();
		c.setObject(getObject().query(uri.getObject(), projection, selection, selectionArgs, sortOrder));
		return c;
	}

	public static class UriWrapper extends AbsObjectWrapper<Uri> {
		public void Parse(String uri) {
			setObject(Uri.parse(uri));
		}
	}
}
