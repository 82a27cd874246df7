// Stand-in for B4A's AsyncStreams (prefix mode): a reader and a writer thread on a pair of streams; events raised on the main thread.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Each message is framed by a 4-byte length (little endian unless bigEndian) and arrives whole in
 * {@code <eventName>_NewData(byte[])}. A failure raises {@code <eventName>_Error} (the cause is in
 * LastException), the peer closing raises {@code <eventName>_Terminated}. After Close or
 * SendAllAndClose no more events are raised.
 */
public class AsyncStreams {
	private Link link;

	public void InitializePrefix(BA ba, InputStream in, boolean bigEndian, OutputStream out, String eventName) {
		if (link != null)
			link.stop();
		// Both streams must be non-null in this stub, because the reader and writer threads use
		// them without checks, while B4A's AsyncStreams accepts null for one of them so that it
		// only reads or only writes.
		link = new Link(ba, in, bigEndian, out, eventName.toLowerCase());
	}

	public boolean IsInitialized() {
		return link != null;
	}

	/** Queues one message; false when the streams are not open. */
	public boolean Write(byte[] data) {
		return link != null && link.write(data.clone());
	}

	/** Sends what is queued, then closes the streams. */
	public void SendAllAndClose() {
		if (link != null)
			link.write(Link.END);
	}

	public void Close() {
		if (link != null)
			link.stop();
	}

	private class Link {
		static final byte[] END = new byte[0];
		final BA ba;
		final InputStream in;
		final OutputStream out;
		final boolean bigEndian;
		final String eventName;
		final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
		boolean closing;

		Link(BA ba, InputStream in, boolean bigEndian, OutputStream out, String eventName) {
			this.ba = ba;
			this.in = in;
			this.bigEndian = bigEndian;
			this.out = out;
			this.eventName = eventName;
			Thread reader = new Thread(this::readLoop, "AsyncStreams reader " + eventName);
			reader.setDaemon(true);
			reader.start();
			Thread writer = new Thread(this::writeLoop, "AsyncStreams writer " + eventName);
			writer.setDaemon(true);
			writer.start();
		}

		synchronized boolean write(byte[] data) {
			if (closing)
				return false;
			if (data == END)
				closing = true;
			queue.add(data);
			return true;
		}

		/** Closes the streams; true only for the first close, which may raise an event. */
		synchronized boolean stop() {
			boolean first = !closing;
			closing = true;
			queue.clear();
			queue.add(END);
			try {
				out.close();
			} catch (IOException e) {
			}
			try {
				in.close();
			} catch (IOException e) {
			}
			return first;
		}

		void readLoop() {
			byte[] header = new byte[4];
			try {
				while (readFully(header, true)) {
					int len = bigEndian
							? ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8) | (header[3] & 0xff)
							: ((header[3] & 0xff) << 24) | ((header[2] & 0xff) << 16) | ((header[1] & 0xff) << 8) | (header[0] & 0xff);
					if (len < 0)
						throw new IOException("Invalid message length: " + len);
					byte[] data = new byte[len];
					readFully(data, false);
					synchronized (this) {
						if (!closing)
							ba.raiseEventFromUI(AsyncStreams.this, eventName + "_newdata", (Object) data);
					}
				}
				if (stop())
					ba.raiseEventFromUI(AsyncStreams.this, eventName + "_terminated");
			} catch (IOException e) {
				raiseError(e);
			}
		}

		/** Reads the whole buffer; false if the stream ends before its first byte (allowed only atStart). */
		boolean readFully(byte[] b, boolean atStart) throws IOException {
			int n = 0;
			while (n < b.length) {
				int r = in.read(b, n, b.length - n);
				if (r < 0) {
					if (n == 0 && atStart)
						return false;
					throw new EOFException("Stream ended inside a message");
				}
				n += r;
			}
			return true;
		}

		void writeLoop() {
			try {
				while (true) {
					byte[] data = queue.take();
					if (data == END)
						break;
					int len = data.length;
					out.write(bigEndian
							? new byte[] {(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len}
							: new byte[] {(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
					out.write(data);
					out.flush();
				}
				stop();
			} catch (InterruptedException e) {
				stop();
			} catch (IOException e) {
				raiseError(e);
			}
		}

		void raiseError(final IOException e) {
			if (!stop())
				return;
			BA.handler.post(new Runnable() {
				@Override
				public void run() {
					ba.setLastException(e);
					ba.raiseEvent(AsyncStreams.this, eventName + "_error");
				}
			});
		}
	}
}
