// Stand-in for the B4J MqttBroker library: an MQTT broker on this machine's loopback, handed on to Moquette.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

public class MqttBroker {
	private final Properties properties = new Properties();
	private String user = "";
	private String password = "";
	private boolean debugLog;
	private Server server;

	public void Initialize(String EventName, int Port) {
		// This stub listens on loopback only, so other machines cannot connect, while B4J's
		// MqttBroker accepts clients on every network interface.
		properties.setProperty("host", "127.0.0.1");
		properties.setProperty("port", String.valueOf(Port));
		properties.setProperty("allow_anonymous", "true");
		properties.setProperty("persistence_enabled", "false");
		properties.setProperty("telemetry_enabled", "false");
	}

	public void setDebugLog(boolean DebugLog) {
		debugLog = DebugLog;
	}

	/** An empty user name lets every client in. */
	public void SetUserAndPassword(String User, String Password) {
		user = User;
		password = Password;
		properties.setProperty("allow_anonymous", String.valueOf(User.length() == 0));
	}

	public void Start() throws IOException {
		server = new Server();
		server.startServer(new MemoryConfig(properties), Collections.emptyList(), null, user.length() == 0 ? null
				: (clientId, userName, pass) -> user.equals(userName) && pass != null && password.equals(new String(pass, StandardCharsets.UTF_8)), null);
		if (debugLog)
			BA.LogInfo("MqttBroker listening on " + properties.getProperty("host") + ":" + server.getPort());
	}

	public void Stop() {
		server.stopServer();
	}
}
