// Stand-in for the B4A runtime's IME (soft keyboard), written from its callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public void HideKeyboard(BA ba) {
		Activity act = ba.activity != null ? ba.activity : (ba.context instanceof Activity ? (Activity) ba.context : null);
		if (act == null)
			return;
		View v = act.getCurrentFocus();
		if (v == null)
			v = act.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
