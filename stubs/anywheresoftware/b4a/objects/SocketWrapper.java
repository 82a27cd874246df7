// Stand-in for the B4A Network library (Socket, ServerSocket, UDPSocket) on java.net; events are raised on the main thread, addresses come from WifiManager.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/** A TCP client socket. Connect raises <EventName>_Connected(Boolean) on the main thread. */
public class SocketWrapper extends AbsObjectWrapper<Socket> {
	private String eventName;

	public void Initialize(String EventName) {
		eventName = EventName;
		setObject(new Socket());
	}

	/** Connects on a background thread; a failure is stored as the last exception before Connected(False) is raised. */
	public void Connect(final BA ba, final String Host, final int Port, final int TimeOut) {
		final Socket socket = getObject();
		new Thread(new Runnable() {
			public void run() {
				try {
					socket.connect(new InetSocketAddress(Host, Port), TimeOut);
					ba.raiseEventFromUI(SocketWrapper.this, eventName + "_connected", true);
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromUI(SocketWrapper.this, eventName + "_connected", false);
				}
			}
		}, "Socket " + Host + ":" + Port).start();
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	/** Read timeout of the connected socket (ms, 0 = none). */
	public void setTimeOut(int TimeOut) throws IOException {
		getObject().setSoTimeout(TimeOut);
	}

	public void Close() throws IOException {
		getObject().close();
	}

	/** Everything written is already with the socket: ends the output so the peer reads it to the end, then closes. */
	public void SendAllAndClose() throws IOException {
		if (getObject().isConnected() && !getObject().isClosed())
			getObject().shutdownOutput();
		Close();
	}

	static WifiManager wifiManager() {
		return (WifiManager) BA.applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** An Android address int (first byte lowest) as dotted text. */
	static String ipToString(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
	}

	/** A TCP server socket; the code opens one only to read this device's addresses. */
	public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
		/**
		 * ba and EventName are ignored in this stub, so it never raises a NewConnection event,
		 * unlike B4A's ServerSocket, which raises one when Listen accepts a client.
		 */
		public void Initialize(BA ba, int Port, String EventName) throws IOException {
			setObject(new ServerSocket(Port));
		}

		/** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
		public String GetMyIP() throws IOException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (address instanceof Inet4Address)
						return address.getHostAddress();
			}
			return "127.0.0.1";
		}

		/** The Wi-Fi address from WifiManager's connection info, 127.0.0.1 when Wi-Fi has none. */
		public String GetMyWifiIP() {
			int ip = wifiManager().getConnectionInfo().getIpAddress();
			return ip == 0 ? "127.0.0.1" : ipToString(ip);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** A UDP socket bound to Port on all addresses, broadcasts allowed; a receiver thread raises <EventName>_PacketArrived(UDPPacket) on the main thread. */
	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		public void Initialize(final BA ba, String EventName, int Port, final int ReceiveBufferSize) throws IOException {
			final DatagramSocket socket = new DatagramSocket(Port);
			socket.setBroadcast(true);
			setObject(socket);
			final String event = EventName + "_packetarrived";
			if (ReceiveBufferSize <= 0)
				return;
			Thread receiver = new Thread(new Runnable() {
				public void run() {
					while (!socket.isClosed()) {
						DatagramPacket datagram = new DatagramPacket(new byte[ReceiveBufferSize], ReceiveBufferSize);
						try {
							socket.receive(datagram);
						} catch (IOException e) {
							return;
						}
						UDPPacket packet = new UDPPacket();
						packet.setObject(datagram);
						ba.raiseEventFromUI(UDPSocket.this, event, packet);
					}
				}
			}, "UDPSocket " + Port);
			receiver.setDaemon(true);
			receiver.start();
		}

		public void Send(UDPPacket Packet) throws IOException {
			getObject().send(Packet.getObject());
		}

		/** The Wi-Fi network's broadcast address from WifiManager's DhcpInfo (ip | ~mask), "" when Wi-Fi has no address. */
		public String GetBroadcastAddress() {
			DhcpInfo dhcp = wifiManager().getDhcpInfo();
			if (dhcp == null || dhcp.ipAddress == 0)
				return "";
			return ipToString(dhcp.ipAddress | ~dhcp.netmask);
		}

		public void Close() {
			getObject().close();
		}

		public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
			public void Initialize(byte[] Data, String Host, int Port) throws IOException {
				setObject(new DatagramPacket(Data, Data.length, InetAddress.getByName(Host), Port));
			}

			public byte[] getData() {
				return getObject().getData();
			}

			public int getOffset() {
				return getObject().getOffset();
			}

			public int getLength() {
				return getObject().getLength();
			}

			public String getHostAddress() {
				return getObject().getAddress().getHostAddress();
			}
		}
	}
}
