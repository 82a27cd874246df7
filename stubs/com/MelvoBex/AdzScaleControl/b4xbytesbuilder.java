// Stand-in for the B4X BytesBuilder class: a byte buffer that grows as bytes are appended.
package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;

public class b4xbytesbuilder {
	private ByteArrayOutputStream _buffer = null;

	public String _initialize(BA _ba) throws Exception {
		_buffer = new ByteArrayOutputStream();
		return "";
	}

	public b4xbytesbuilder _append(byte[] _data) throws Exception {
		_buffer.write(_data, 0, _data.length);
		return this;
	}

	public byte[] _tobytes() throws Exception {
		return _buffer.toByteArray();
	}

	public String _clear() throws Exception {
		_buffer.reset();
		return "";
	}
}
