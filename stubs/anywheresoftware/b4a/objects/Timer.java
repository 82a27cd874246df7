// Stand-in for the B4A runtime's Timer (main-looper Handler), written from its callers.
package anywheresoftware.b4a.objects;

import android.util.Log;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!enabled)
				return;
			BA.handler.postDelayed(this, interval);
			try {
				ba.raiseEvent(Timer.this, eventName + "_tick");
			} catch (RuntimeException e) {
				Log.e("B4A", "Error in " + eventName + "_tick", e);
				ba.setLastException(e);
			}
		}
	};

	/** Raises eventName_Tick on ba every intervalMs while enabled; starts disabled. */
	public void Initialize(BA ba, String eventName, long intervalMs) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase();
		this.interval = intervalMs;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public void setEnabled(boolean enabled) {
		BA.handler.removeCallbacks(tick);
		this.enabled = enabled && interval > 0;
		if (this.enabled)
			BA.handler.postDelayed(tick, interval);
	}
}
