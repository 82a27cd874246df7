/*
 * Checks that the display map written through _setalarmmap survives closing and reopening the
 * key-value store file. It also checks that a changed AlarmTime value makes _loadalarmmap fail,
 * with the reason shown in the main page's error log.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 3: the display map kept in the main page's store, encrypted with its time, across starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	private static alarmudpservice._alarminfo display(String name, String ip, int channel) {
		alarmudpservice._alarminfo a = new alarmudpservice._alarminfo();
		a.Initialize();
		a.Name = name;
		a.IP = ip;
		a.SpeedChannel = channel;
		return a;
	}

	@Test
	public void displayMapComesBackAfterARestartAndAWrongTimeIsLogged() throws Exception {
		TestApp.start();
		b4xmainpage page = b4xpages._mainpage(null);
		// Two entries with different names, addresses and channels (12 and 0), so any field lost
		// in the round trip shows up as a mismatch.
		alarmudpservice.alarmMap.Put("A1B2C3", display("Hall", "127.0.0.5", 12));
		alarmudpservice.alarmMap.Put("D4E5F6", display("Yard", "127.0.0.6", 0));
		assertTrue(alarmudpservice._setalarmmap());

		// a new start opens the store from its file again and the service loads the map from it
		alarmudpservice.alarmMap.Clear();
		// The old connection is closed and a new store is opened on the same file, so the loaded
		// values come from disk and not from the old instance.
		page.keyValueStore._sql1.close();
		page.keyValueStore = new keyvaluestore();
		page.keyValueStore._initialize(page.ba, File.getDirInternal(), "SettingsKVStore");
		assertTrue(alarmudpservice._loadalarmmap());
		assertEquals(2, alarmudpservice.alarmMap.getSize());
		alarmudpservice._alarminfo hall = (alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get("A1B2C3");
		assertEquals("Hall", hall.Name);
		assertEquals("127.0.0.5", hall.IP);
		assertEquals(12, hall.SpeedChannel);
		assertEquals("Yard", ((alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get("D4E5F6")).Name);

		// the map cannot be read with another time: no map, and the main page's log says why
		page.keyValueStore._put("AlarmTime", "wrong");
		// AlarmTime is what the map is decrypted with, so the loaded map cannot be read and
		// loading returns false.
		assertFalse(alarmudpservice._loadalarmmap());
		assertTrue(page._eloglabel.getText(), page._eloglabel.getText().contains("cannot decrypt 'Alarms'"));
	}
}
