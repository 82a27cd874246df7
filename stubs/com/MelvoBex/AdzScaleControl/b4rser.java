// Stand-in for the B4RSerializator class: turns an array of strings, numbers and byte arrays into bytes and back.
package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Format: one byte with the number of items, then per item a type byte and its value, little endian:
 * 1 string (2-byte length + UTF-8), 2 whole number (4 bytes), 3 other number (8-byte double),
 * 4 byte array (2-byte length + bytes).
 */
public class b4rser {
	public String _initialize(BA _ba) {
		return "";
	}

	public byte[] _convertarraytobytes(Object[] _objects) {
		if (_objects.length > 255)
			throw new IllegalArgumentException("Too many items: " + _objects.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(_objects.length);
		for (Object o : _objects) {
			if (o instanceof byte[]) {
				out.write(4);
				writeBlock(out, (byte[]) o);
			} else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
				out.write(2);
				out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(((Number) o).intValue()).array(), 0, 4);
			} else if (o instanceof Number) {
				out.write(3);
				out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(((Number) o).doubleValue()).array(), 0, 8);
			} else {
				out.write(1);
				writeBlock(out, String.valueOf(o).getBytes(StandardCharsets.UTF_8));
			}
		}
		return out.toByteArray();
	}

	private static void writeBlock(ByteArrayOutputStream out, byte[] b) {
		if (b.length > 0xffff)
			throw new IllegalArgumentException("Item too long: " + b.length);
		out.write(b.length & 0xff);
		out.write(b.length >> 8);
		out.write(b, 0, b.length);
	}

	/** The items of a message; an empty array when the bytes are not one whole message. */
	public Object[] _convertbytestoarray(byte[] _bytes) {
		try {
			ByteBuffer in = ByteBuffer.wrap(_bytes).order(ByteOrder.LITTLE_ENDIAN);
			Object[] result = new Object[in.get() & 0xff];
			for (int i = 0; i < result.length; i++) {
				int type = in.get();
				if (type == 2) {
					result[i] = in.getInt();
				} else if (type == 3) {
					result[i] = in.getDouble();
				} else if (type == 1 || type == 4) {
					byte[] b = new byte[in.getShort() & 0xffff];
					in.get(b);
					result[i] = type == 1 ? new String(b, StandardCharsets.UTF_8) : b;
				} else {
					return new Object[0];
				}
			}
			return in.hasRemaining() ? new Object[0] : result;
		} catch (RuntimeException e) {
			return new Object[0];
		}
	}
}
