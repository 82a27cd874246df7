/*
 * Prepares the app for Robolectric tests in a fixed order. start() first fakes loopback Wi-Fi in
 * the shadow WifiManager and ConnectivityManager, then builds main through its lifecycle, then
 * idles. Under Robolectric, started services are only queued. idle() therefore advances the main
 * looper in small steps and, after each step, drains that queue. It creates each service class
 * once and keeps its controller in services, so later starts reach the same instance. A test that
 * needs a fresh process must clear services itself.
 */
package com.MelvoBex.AdzScaleControl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Test helper: the device's network is a loopback Wi-Fi network, main is created as Android does, and
 * the services that the app starts are created and started as Android would while the looper runs.
 */
public final class TestApp {
	/** The services created so far, by class name. */
	public static final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();

	private TestApp() {
	}

	/** Wi-Fi on and connected to a loopback network: address 127.0.0.1, mask 255.0.0.0 (broadcast 127.255.255.255). */
	public static void loopbackWifi() {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0x000000FF;
		dhcp.gateway = 0x0100007F;
		shadowOf(wm).setDhcpInfo(dhcp);
		WifiInfo info = ShadowWifiInfo.newInstance();
		try {
			// getByName on a numeric literal only parses it; its checked exception is rethrown
			// unchecked.
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(info).setSSID("LoopbackNet");
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setNetworkId(1);
		shadowOf(wm).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// With no mobile network info, Wi-Fi is the only network that the connectivity shadow
		// reports.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Starts the app: loopback Wi-Fi, main created, started, resumed and shown, then the looper runs a little. */
	public static main start() {
		loopbackWifi();
		// setup() takes main through create, start, postCreate, resume and visible, as Android
		// would.
		main activity = Robolectric.buildActivity(main.class).setup().get();
		idle(500);
		return activity;
	}

	/** Lets the main looper run for ms milliseconds, creating and starting the services started meanwhile. */
	public static void idle(long ms) {
		// The last step is not trimmed, so ms is rounded up to a multiple of 10: idle(25) runs 30
		// ms, while idle(5) runs one 5 ms step. idle(0) gives step 0, and the loop does not run at
		// all.
		long step = Math.min(10, ms);
		for (long t = 0; t < ms; t += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			runStartedServices();
		}
	}

	private static void runStartedServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// Keeps taking from the shadow's queue until it is empty, so a service started during
		// another's start command is handled in the same drain.
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> sc = services.get(name);
			if (sc == null) {
				try {
					// Created once per class name; the intent's component must name a Service
					// subclass, or asSubclass throws.
					sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				services.put(name, sc);
			}
			// Every start, first or later, reaches onStartCommand with flags 0 and start id 1.
			sc.withIntent(intent).startCommand(0, 1);
		}
	}
}
