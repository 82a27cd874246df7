// Stand-in for the agraham ByteConverter library, written from its callers.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
	/** Copies count elements between two arrays of the same type. */
	public void ArrayCopy(Object src, int srcOffset, Object dest, int destOffset, int count) {
		System.arraycopy(src, srcOffset, dest, destOffset, count);
	}

	/** Decodes the bytes with the named charset ("UTF8" is read as UTF-8). */
	public String StringFromBytes(byte[] data, String charset) throws UnsupportedEncodingException {
		if (charset.equalsIgnoreCase("utf8"))
			charset = "UTF-8";
		return new String(data, charset);
	}
}
