// Stand-in for the MLwifi library (Wi-Fi radio): reads and drives Android's WifiManager and ConnectivityManager.
package com.airlinemates.mlwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import anywheresoftware.b4a.BA;

import java.net.InetAddress;
import java.util.List;

/**
 * Networks are joined through WifiManager's saved networks (addNetwork, enableNetwork, reconnect).
 * An access point can be joined only while Wi-Fi is on and the last scan results hold it; the
 * radio answers at once, and the outcome is raised as {@code wifi_ConnectionResult(success)} on the
 * main thread (the timeouts are not needed).
 */
public class MLwifi {
	/** The network the radio was on before connectWifiAP; disconnectWifiAP goes back to it. */
	private String previousSsid = "";

	static WifiManager wifiManager() {
		return (WifiManager) BA.applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) BA.applicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static boolean connected(NetworkInfo info) {
		return info != null && info.isConnected();
	}

	/** The current SSID without quotes, "" when not connected. */
	public String WifiSSID() {
		WifiInfo info = wifiManager().getConnectionInfo();
		String s = info == null || info.getSSID() == null ? "" : info.getSSID();
		if (s.equals("<unknown ssid>"))
			return "";
		return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	public boolean isWifiEnabled() {
		return wifiManager().isWifiEnabled();
	}

	public boolean isWifiConnected() {
		return connected(connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI));
	}

	public boolean isOnline() {
		return connected(connectivity().getActiveNetworkInfo());
	}

	public boolean isMobileConnected() {
		return connected(connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	/** Whether the host answers within the timeout. */
	public boolean isOnlinePing4(String host, long timeoutMs) {
		try {
			return InetAddress.getByName(host).isReachable((int) timeoutMs);
		} catch (Exception e) {
			return false;
		}
	}

	public int APIversion() {
		return Build.VERSION.SDK_INT;
	}

	public void EnableWifi(boolean enabled) {
		wifiManager().setWifiEnabled(enabled);
	}

	private static int networkId(String ssid) {
		List<WifiConfiguration> saved = wifiManager().getConfiguredNetworks();
		if (saved != null)
			for (WifiConfiguration c : saved)
				if (("\"" + ssid + "\"").equals(c.SSID))
					return c.networkId;
		return -1;
	}

	public boolean isSavedWifiAP(String ssid) {
		return networkId(ssid) != -1;
	}

	/** Saves the network: open when the password is empty, else WPA with that password. */
	public void saveWifiAP(BA ba, String ssid, int securityType, String password, boolean hidden, int timeoutMs) {
		WifiConfiguration c = new WifiConfiguration();
		c.SSID = "\"" + ssid + "\"";
		c.hiddenSSID = hidden;
		if (password.length() == 0)
			c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		else
			c.preSharedKey = "\"" + password + "\"";
		wifiManager().addNetwork(c);
	}

	public boolean removeWifiAP(String ssid) {
		boolean removed = false;
		List<WifiConfiguration> saved = wifiManager().getConfiguredNetworks();
		if (saved != null)
			for (WifiConfiguration c : saved)
				if (("\"" + ssid + "\"").equals(c.SSID))
					removed |= wifiManager().removeNetwork(c.networkId);
		return removed;
	}

	public void connectWifiAP(BA ba, String ssid, int securityType, String password, int timeoutMs) {
		previousSsid = WifiSSID();
		if (!isSavedWifiAP(ssid))
			saveWifiAP(ba, ssid, securityType, password, false, timeoutMs);
		join(ba, ssid);
	}

	public void reconnectWifiAP(BA ba, String ssid, int timeoutMs) {
		join(ba, ssid);
	}

	private void join(BA ba, String ssid) {
		WifiManager wm = wifiManager();
		boolean inRange = false;
		List<ScanResult> seen = wm.getScanResults();
		if (seen != null)
			for (ScanResult r : seen)
				inRange |= ssid.equals(r.SSID);
		int id = networkId(ssid);
		boolean joined = wm.isWifiEnabled() && inRange && id != -1 && wm.enableNetwork(id, true) && wm.reconnect();
		ba.raiseEventFromUI(this, "wifi_connectionresult", joined && WifiSSID().equals(ssid));
	}

	/** Leaves the network joined by connectWifiAP: the radio goes back to the one it was on before, which Android keeps saved. */
	public boolean disconnectWifiAP() {
		if (previousSsid.length() == 0)
			return false;
		if (!isSavedWifiAP(previousSsid))
			saveWifiAP(null, previousSsid, 0, "", false, 0);
		WifiManager wm = wifiManager();
		return wm.enableNetwork(networkId(previousSsid), true) && wm.reconnect();
	}

	public static class MLWifiScanner {
		/** The last scan: "SSID,BSSID,level" per access point. */
		public String[] wifis = new String[0];
		private String eventName = "wifi";

		/** Scans and raises {@code <eventName>_ScanDone(String[] results, int count)}. The flag is not used. */
		public void startScan(BA ba, String eventName, boolean flag) {
			this.eventName = eventName.toLowerCase();
			wifiManager().startScan();
			updateWifiList(ba);
		}

		/** Reads the radio's scan results and raises ScanDone with them. */
		public void updateWifiList(BA ba) {
			List<ScanResult> seen = wifiManager().getScanResults();
			int n = seen == null ? 0 : seen.size();
			String[] results = new String[n];
			for (int i = 0; i < n; i++)
				results[i] = seen.get(i).SSID + "," + seen.get(i).BSSID + "," + seen.get(i).level;
			wifis = results;
			ba.raiseEventFromUI(this, eventName + "_scandone", results, n);
		}
	}
}
