// Stand-in for the B4A runtime's ServiceHelper and StarterHelper (service start-up), written from its callers.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public static class StarterHelper {
		/** The service raises service_create itself, at once. */
		public static boolean startFromServiceCreate(BA processBA, boolean unused) {
			return true;
		}

		/** Runs the start now; returns true (handled). */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		/** Runs the queued start later, on the main looper. */
		public static void addWaitForLayout(Runnable r) {
			BA.handler.post(r);
		}

		public static void removeWaitForLayout() {
		}

		/** The intent the service was started with; a receiver's original intent when it passed one on. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent")) {
				Intent inner = intent.getParcelableExtra("b4a_internal_intent");
				iw.setObject(inner != null ? inner : intent);
			} else {
				iw.setObject(intent);
			}
			return iw;
		}

		/**
		 * foreground and baClass are ignored in this stub, which always calls startService, unlike
		 * B4A, which starts a foreground service when foreground is true.
		 */
		public static void startServiceFromReceiver(Context context, Intent serviceIntent, boolean foreground, Class<?> baClass) {
			context.startService(serviceIntent);
		}
	}
}
