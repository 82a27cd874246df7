// Stand-in for the B4X KeyValueStore class: keys and serialized values in an SQLite table (android.database.sqlite), values encrypted with javax.crypto on request.
package com.MelvoBex.AdzScaleControl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.keyvaluestore");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", keyvaluestore.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

	public SQLiteDatabase _sql1 = null;

	public String _class_globals() throws Exception {
		_sql1 = null;
		return "";
	}

	/** Opens (or creates) the store in the given folder and file. */
	public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
		innerInitialize(_ba);
		if (_sql1 != null && _sql1.isOpen()) {
			_sql1.close();
		}
		_sql1 = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir, _filename), null);
		_sql1.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value BLOB)");
		return "";
	}

	public String _put(String _key, Object _value) throws Exception {
		_sql1.execSQL("INSERT OR REPLACE INTO main VALUES(?, ?)", new Object[] {_key, _serialize(_value)});
		return "";
	}

	/** The value stored under the key (Get), null when there is none. */
	public Object _get(String _key) throws Exception {
		byte[] _b = _getbytes(_key);
		return _b == null ? null : _deserialize(_b);
	}

	public boolean _containskey(String _key) throws Exception {
		return _getbytes(_key) != null;
	}

	public String _remove(String _key) throws Exception {
		_sql1.execSQL("DELETE FROM main WHERE key = ?", new Object[] {_key});
		return "";
	}

	/** The keys (ListKeys), in the order they were first stored. */
	public List _listkeys() throws Exception {
		List _res = new List();
		_res.Initialize();
		Cursor _c = _sql1.rawQuery("SELECT key FROM main ORDER BY rowid", null);
		try {
			while (_c.moveToNext()) {
				_res.Add(_c.getString(0));
			}
		} finally {
			_c.close();
		}
		return _res;
	}

	/** Stores the value encrypted with the password (PutEncrypted). */
	public String _putencrypted(String _key, Object _value, String _password) throws Exception {
		byte[] _salt = new byte[16];
		byte[] _iv = new byte[12];
		SecureRandom _rnd = new SecureRandom();
		_rnd.nextBytes(_salt);
		_rnd.nextBytes(_iv);
		Cipher _cipher = Cipher.getInstance("AES/GCM/NoPadding");
		_cipher.init(Cipher.ENCRYPT_MODE, _makekey(_password, _salt), new GCMParameterSpec(128, _iv));
		byte[] _ct = _cipher.doFinal(_serialize(_value));
		byte[] _all = new byte[_salt.length + _iv.length + _ct.length];
		System.arraycopy(_salt, 0, _all, 0, 16);
		System.arraycopy(_iv, 0, _all, 16, 12);
		System.arraycopy(_ct, 0, _all, 28, _ct.length);
		_put(_key, _all);
		return "";
	}

	/** Reads a value stored with PutEncrypted: null when the key is missing; a wrong password throws. */
	public Object _getencrypted(String _key, String _password) throws Exception {
		Object _v = _get(_key);
		if (_v == null) {
			return null;
		}
		byte[] _all = (byte[]) _v;
		Cipher _cipher = Cipher.getInstance("AES/GCM/NoPadding");
		byte[] _plain;
		try {
			_cipher.init(Cipher.DECRYPT_MODE, _makekey(_password, Arrays.copyOfRange(_all, 0, 16)),
					new GCMParameterSpec(128, _all, 16, 12));
			_plain = _cipher.doFinal(_all, 28, _all.length - 28);
		} catch (GeneralSecurityException e) {
			throw new GeneralSecurityException("KeyValueStore: cannot decrypt '" + _key + "' (wrong password?)", e);
		}
		return _deserialize(_plain);
	}

	private static SecretKeySpec _makekey(String _password, byte[] _salt) throws GeneralSecurityException {
		PBEKeySpec _spec = new PBEKeySpec((_password == null ? "" : _password).toCharArray(), _salt, 10000, 256);
		byte[] _k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(_spec).getEncoded();
		return new SecretKeySpec(_k, "AES");
	}

	private byte[] _getbytes(String _key) {
		Cursor _c = _sql1.rawQuery("SELECT value FROM main WHERE key = ?", new String[] {_key});
		try {
			return _c.moveToFirst() ? _c.getBlob(0) : null;
		} finally {
			_c.close();
		}
	}

	// ---------------------------------------------------------------- serializer
	// One tag byte per value, then its data. User types (the app's Type classes) are written with
	// their class name and their public instance fields, so they come back as the same types.
	private static final int T_NULL = 0, T_STRING = 1, T_INT = 2, T_LONG = 3, T_DOUBLE = 4, T_FLOAT = 5, T_BOOLEAN = 6,
			T_SHORT = 7, T_BYTE = 8, T_CHAR = 9, T_BYTES = 10, T_MAP = 11, T_LIST = 12, T_ARRAY = 13, T_TYPE = 14;

	/**
	 * Values are written in this stub's own tagged format, not in the B4XSerializator format the
	 * library's KeyValueStore uses. A store written by the library therefore cannot be read back
	 * here, nor the reverse. That also holds for values stored with the library's PutEncrypted,
	 * which encrypts B4XSerializator bytes through B4XCipher.
	 */
	static byte[] _serialize(Object _o) throws IOException {
		ByteArrayOutputStream _bos = new ByteArrayOutputStream();
		DataOutputStream _out = new DataOutputStream(_bos);
		_write(_out, _o);
		_out.flush();
		return _bos.toByteArray();
	}

	static Object _deserialize(byte[] _b) throws IOException {
		return _read(new DataInputStream(new ByteArrayInputStream(_b)));
	}

	private static void _writestring(DataOutputStream _out, String _s) throws IOException {
		byte[] _b = _s.getBytes("UTF-8");
		_out.writeInt(_b.length);
		_out.write(_b);
	}

	private static String _readstring(DataInputStream _in) throws IOException {
		byte[] _b = new byte[_in.readInt()];
		_in.readFully(_b);
		return new String(_b, "UTF-8");
	}

	private static void _write(DataOutputStream _out, Object _o) throws IOException {
		if (_o instanceof AbsObjectWrapper) {
			_o = ((AbsObjectWrapper<?>) _o).getObject();
		}
		if (_o == null) {
			_out.writeByte(T_NULL);
		} else if (_o instanceof String) {
			_out.writeByte(T_STRING);
			_writestring(_out, (String) _o);
		} else if (_o instanceof Integer) {
			_out.writeByte(T_INT);
			_out.writeInt((Integer) _o);
		} else if (_o instanceof Long) {
			_out.writeByte(T_LONG);
			_out.writeLong((Long) _o);
		} else if (_o instanceof Double) {
			_out.writeByte(T_DOUBLE);
			_out.writeDouble((Double) _o);
		} else if (_o instanceof Float) {
			_out.writeByte(T_FLOAT);
			_out.writeFloat((Float) _o);
		} else if (_o instanceof Boolean) {
			_out.writeByte(T_BOOLEAN);
			_out.writeBoolean((Boolean) _o);
		} else if (_o instanceof Short) {
			_out.writeByte(T_SHORT);
			_out.writeShort((Short) _o);
		} else if (_o instanceof Byte) {
			_out.writeByte(T_BYTE);
			_out.writeByte((Byte) _o);
		} else if (_o instanceof Character) {
			_out.writeByte(T_CHAR);
			_out.writeChar((Character) _o);
		} else if (_o instanceof byte[]) {
			_out.writeByte(T_BYTES);
			_out.writeInt(((byte[]) _o).length);
			_out.write((byte[]) _o);
		} else if (_o instanceof java.util.Map) {
			java.util.Map<?, ?> _m = (java.util.Map<?, ?>) _o;
			_out.writeByte(T_MAP);
			_out.writeInt(_m.size());
			for (java.util.Map.Entry<?, ?> _e : _m.entrySet()) {
				_write(_out, _e.getKey());
				_write(_out, _e.getValue());
			}
		} else if (_o instanceof java.util.List) {
			java.util.List<?> _l = (java.util.List<?>) _o;
			_out.writeByte(T_LIST);
			_out.writeInt(_l.size());
			for (Object _item : _l) {
				_write(_out, _item);
			}
		} else if (_o.getClass().isArray()) {
			int _n = Array.getLength(_o);
			_out.writeByte(T_ARRAY);
			_writestring(_out, _o.getClass().getComponentType().getName());
			_out.writeInt(_n);
			for (int _i = 0; _i < _n; _i++) {
				_write(_out, Array.get(_o, _i));
			}
		} else {
			ArrayList<Field> _fields = _fieldsof(_o.getClass());
			_out.writeByte(T_TYPE);
			_writestring(_out, _o.getClass().getName());
			_out.writeInt(_fields.size());
			for (Field _f : _fields) {
				_writestring(_out, _f.getName());
				try {
					_write(_out, _f.get(_o));
				} catch (IllegalAccessException e) {
					throw new IOException(e);
				}
			}
		}
	}

	private static ArrayList<Field> _fieldsof(Class<?> _c) throws IOException {
		ArrayList<Field> _res = new ArrayList<Field>();
		for (Field _f : _c.getFields()) {
			if (!Modifier.isStatic(_f.getModifiers()) && !Modifier.isFinal(_f.getModifiers())) {
				_res.add(_f);
			}
		}
		if (_res.isEmpty()) {
			throw new IOException("KeyValueStore: cannot store a " + _c.getName());
		}
		return _res;
	}

	private static Class<?> _classfor(String _name) throws IOException {
		switch (_name) {
			case "int": return int.class;
			case "long": return long.class;
			case "double": return double.class;
			case "float": return float.class;
			case "boolean": return boolean.class;
			case "short": return short.class;
			case "byte": return byte.class;
			case "char": return char.class;
		}
		try {
			return Class.forName(_name, true, keyvaluestore.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	/** Fits a read value to the declared type of a field or array slot (wrappers are rebuilt around the object). */
	private static Object _fit(Object _v, Class<?> _t) throws Exception {
		if (AbsObjectWrapper.class.isAssignableFrom(_t)) {
			return AbsObjectWrapper.ConvertToWrapper(_t.getDeclaredConstructor().newInstance(), _v);
		}
		return _v;
	}

	private static Object _read(DataInputStream _in) throws IOException {
		int _tag = _in.readByte();
		switch (_tag) {
			case T_NULL: return null;
			case T_STRING: return _readstring(_in);
			case T_INT: return _in.readInt();
			case T_LONG: return _in.readLong();
			case T_DOUBLE: return _in.readDouble();
			case T_FLOAT: return _in.readFloat();
			case T_BOOLEAN: return _in.readBoolean();
			case T_SHORT: return _in.readShort();
			case T_BYTE: return _in.readByte();
			case T_CHAR: return _in.readChar();
			case T_BYTES: {
				byte[] _b = new byte[_in.readInt()];
				_in.readFully(_b);
				return _b;
			}
			case T_MAP: {
				Map.MyMap _m = new Map.MyMap();
				int _n = _in.readInt();
				for (int _i = 0; _i < _n; _i++) {
					Object _k = _read(_in);
					_m.put(_k, _read(_in));
				}
				return _m;
			}
			case T_LIST: {
				int _n = _in.readInt();
				ArrayList<Object> _l = new ArrayList<Object>(_n);
				for (int _i = 0; _i < _n; _i++) {
					_l.add(_read(_in));
				}
				return _l;
			}
			case T_ARRAY: {
				Class<?> _ct = _classfor(_readstring(_in));
				int _n = _in.readInt();
				Object _a = Array.newInstance(_ct, _n);
				try {
					for (int _i = 0; _i < _n; _i++) {
						Array.set(_a, _i, _fit(_read(_in), _ct));
					}
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
				return _a;
			}
			case T_TYPE: {
				Class<?> _c = _classfor(_readstring(_in));
				int _n = _in.readInt();
				try {
					Object _o = _c.getDeclaredConstructor().newInstance();
					for (int _i = 0; _i < _n; _i++) {
						String _name = _readstring(_in);
						Object _v = _read(_in);
						Field _f;
						try {
							_f = _c.getField(_name);
						} catch (NoSuchFieldException e) {
							continue;
						}
						_f.set(_o, _fit(_v, _f.getType()));
					}
					return _o;
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
			default:
				throw new IOException("KeyValueStore: unknown value tag " + _tag);
		}
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
