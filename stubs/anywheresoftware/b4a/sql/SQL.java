// Stand-in for the B4A runtime's SQL library (its CursorWrapper), written from its callers.
package anywheresoftware.b4a.sql;

import android.database.Cursor;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SQL {
	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public int getRowCount() {
			// With no cursor set, this stub gives a row count of 0 and its setPosition and Close
			// do nothing, while B4A's CursorWrapper throws because the object is not initialized.
			return getObject() == null ? 0 : getObject().getCount();
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		public void setPosition(int row) {
			if (getObject() != null)
				getObject().moveToPosition(row);
		}

		public String GetColumnName(int column) {
			return getObject().getColumnName(column);
		}

		public String GetString2(int column) {
			return getObject().getString(column);
		}

		public void Close() {
			if (getObject() != null)
				getObject().close();
		}
	}
}
