// Stand-in for the B4J jMQTT client, handed on to Eclipse Paho; Connected and MessageArrived are raised on the main thread.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAsyncClientWrapper extends AbsObjectWrapper<MqttAsyncClient> {
	private BA ba;
	private String eventName;
	private IMqttToken connecting;

	public void Initialize(BA ba, String EventName, String ServerURI, String ClientId) throws MqttException {
		this.ba = ba;
		eventName = EventName;
		MqttAsyncClient client = new MqttAsyncClient(ServerURI, ClientId, new MemoryPersistence());
		client.setCallback(new MqttCallback() {
			public void messageArrived(String topic, MqttMessage message) {
				MqttAsyncClientWrapper.this.ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_messagearrived", topic, message.getPayload());
			}

			// Losing the connection raises nothing in this stub, while B4J's jMQTT client raises
			// its Disconnected event.
			public void connectionLost(Throwable cause) {
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		setObject(client);
	}

	/** Connects with the given MqttConnectOptions; raises Connected(True), or stores the failure and raises Connected(False). */
	public void Connect2(Object Options) throws MqttException {
		connecting = getObject().connect((MqttConnectOptions) Options, null, new IMqttActionListener() {
			public void onSuccess(IMqttToken token) {
				ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_connected", true);
			}

			public void onFailure(IMqttToken token, Throwable error) {
				ba.setLastException(error);
				ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_connected", false);
			}
		});
	}

	public boolean getConnected() {
		return getObject().isConnected();
	}

	public void Subscribe(String Topic, int QOS) throws MqttException {
		getObject().subscribe(Topic, QOS);
	}

	public void Publish2(String Topic, byte[] Payload, int QOS, boolean Retained) throws MqttException {
		getObject().publish(Topic, Payload, QOS, Retained);
	}

	/** Lets a connection attempt under way end, disconnects if connected and frees the client. */
	public void Close() throws MqttException {
		if (connecting != null && !connecting.isComplete())
			try {
				connecting.waitForCompletion();
			} catch (MqttException e) {
				// a failed attempt is reported through Connected(False)
			}
		if (getObject().isConnected())
			getObject().disconnect().waitForCompletion();
		getObject().close();
	}

	public static class MqttConnectOptionsWrapper extends AbsObjectWrapper<MqttConnectOptions> {
		/** Empty user name and password connect anonymously. */
		public void Initialize(String UserName, String Password) {
			MqttConnectOptions options = new MqttConnectOptions();
			if (UserName.length() > 0)
				options.setUserName(UserName);
			if (Password.length() > 0)
				options.setPassword(Password.toCharArray());
			setObject(options);
		}

		public void setCleanSession(boolean CleanSession) {
			getObject().setCleanSession(CleanSession);
		}
	}
}
