package com.MelvoBex.AdzScaleControl;

/** MqttBroker module: the broker runs inside alarmmqttservice; nothing uses this module beyond its process globals. */
public class mqttbroker {
	public static String _process_globals() throws Exception {
		return "";
	}
}
