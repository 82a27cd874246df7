/*
 * Keeps one TCP client connection to a given IP and sends serialized file blocks over it through
 * AsyncStreams in prefix mode. Initialize must run first. It builds the BA context, lets
 * class_globals create the socket, stream and serializer objects, and marks the instance ready.
 * Connect opens the socket and waits for the socket_connected event. On success it sets the
 * connected flag and attaches AsyncStreams with the "Astream" event prefix, so the Astream_Error
 * and Astream_Terminated handlers can clear that flag later. WriteBlock then queues each block,
 * and CloseSocket flushes pending writes and clears the ready flag.
 */
package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class asyncclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of sub methods shared by every instance; the first instance fills it, and later
     * instances reuse it in their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance; a repeated call only reruns the globals step
        // below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.asyncclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // In shell mode the globals routine is called through reflection; otherwise it is raised
        // as the class_globals event, which resets the fields to their starting values.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", asyncclass.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * True from Initialize until CloseSocket.
 */
public boolean _isready = false;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _asyncstreams = null;
public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
/**
 * Set by a successful Connect and cleared by the stream error and terminated handlers.
 */
public boolean _connected = false;
public long _timestamp = 0L;
public com.MelvoBex.AdzScaleControl.b4rser _serializer = null;
public int _port = 0;
public int _timeout = 0;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _serversocket = null;
public anywheresoftware.b4a.objects.SocketWrapper _sendsocket = null;
/**
 * Counts WriteBlock calls since Initialize; the first call sends 1.
 */
public int _blockcounter = 0;
public b4a.example.dateutils _dateutils = null;
public com.MelvoBex.AdzScaleControl.main _main = null;
public com.MelvoBex.AdzScaleControl.alarmmqttservice _alarmmqttservice = null;
public com.MelvoBex.AdzScaleControl.alarmastream _alarmastream = null;
public com.MelvoBex.AdzScaleControl.starter _starter = null;
public com.MelvoBex.AdzScaleControl.watchdog _watchdog = null;
public com.MelvoBex.AdzScaleControl.mqttbroker _mqttbroker = null;
public com.MelvoBex.AdzScaleControl.alarmudpservice _alarmudpservice = null;
public com.MelvoBex.AdzScaleControl.bluetoothservice _bluetoothservice = null;
public com.MelvoBex.AdzScaleControl.immersive _immersive = null;
public com.MelvoBex.AdzScaleControl.b4xpages _b4xpages = null;
public com.MelvoBex.AdzScaleControl.b4xcollections _b4xcollections = null;
public com.MelvoBex.AdzScaleControl.xuiviewsutils _xuiviewsutils = null;
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("525165825","ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZError Disconnected",0);
// Only the flag is cleared here; the socket is not reopened.
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
// the decoded command is checked for its size but not acted upon
if (_serializer._convertbytestoarray(_buffer).length==5) { 
 };
return "";
}
public String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("525231361","ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZTerminated",0);
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _class_globals() throws Exception{
_isready = anywheresoftware.b4a.keywords.Common.False;
_asyncstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_connected = anywheresoftware.b4a.keywords.Common.False;
_timestamp = (long) (0);
_serializer = new com.MelvoBex.AdzScaleControl.b4rser();
_port = (int) (21217);
_timeout = (int) (30000);
_serversocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_sendsocket = new anywheresoftware.b4a.objects.SocketWrapper();
_blockcounter = (int) (0);
return "";
}
/**
 * The resumable sub runs until its first wait and then hands back a wrapper; callers waiting on it
 * receive True or False.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _connect(String _ip) throws Exception{
ResumableSub_Connect rsub = new ResumableSub_Connect(this,_ip);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Connect extends BA.ResumableSub {
public ResumableSub_Connect(com.MelvoBex.AdzScaleControl.asyncclass parent,String _ip) {
this.parent = parent;
this._ip = _ip;
}
com.MelvoBex.AdzScaleControl.asyncclass parent;
String _ip;
boolean _successful = false;

// state machine: connects the socket, waits for socket_connected and reports the outcome
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The saved state picks where execution continues. A break moves to the next state, and a
    // return either suspends for an event or finishes the sub.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// State 3 is taken only when the send socket is initialized; otherwise the sub goes straight to
// connecting.
if (parent._sendsocket.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._sendsocket.Close();
 if (true) break;

case 4:
this.state = 5;
parent._socket.Initialize("socket");
parent._socket.Connect(ba,_ip,parent._port,parent._timeout);
// The sub suspends here. When socket_connected fires, it resumes in state 11 and reads result[0]
// as the success flag.
anywheresoftware.b4a.keywords.Common.WaitFor("socket_connected", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 5;
_successful = (Boolean) result[0];
;
if (true) break;

case 5:
this.state = 10;
if (_successful) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
parent._connected = anywheresoftware.b4a.keywords.Common.True;
// Prefix mode frames each message with a length header, so received data arrives as whole
// messages; False selects little-endian headers.
parent._asyncstreams.InitializePrefix(ba,parent._socket.getInputStream(),anywheresoftware.b4a.keywords.Common.False,parent._socket.getOutputStream(),"Astream");
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("524903695","ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZNOT Connected",0);
if (true) {
// Failure only logs and returns False; the connected flag is left as it was.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;
        }
    }
}
}
public void  _socket_connected(boolean _successful) throws Exception{
}
public String  _closesocket() throws Exception{
// Queued writes are sent before the stream closes, and this happens only if the socket was ever
// initialized; the ready flag is cleared in every case.
if (_socket.IsInitialized()) { 
_asyncstreams.SendAllAndClose();
 };
_isready = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The serializer is initialized after innerInitialize so that ba already exists.
_serializer._initialize(ba);
_blockcounter = (int) (0);
_isready = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public boolean  _writeblock(int _block,byte[] _b,String _filename) throws Exception{
// The counter is incremented before the message is built, so the third call sends 3.
_blockcounter = (int) (_blockcounter+1);
// The array holds the tag, the block number formatted with at least one integer digit, no decimals
// and no grouping (12345 becomes "12345"), the counter, the payload length, the file name and the
// bytes.
return _asyncstreams.Write(_serializer._convertarraytobytes(new Object[]{(Object)("File_Block"),(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_block,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)),(Object)(_blockcounter),(Object)(_b.length),(Object)(_filename),(Object)(_b)}));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored for the called sub. Only INITIALIZE is dispatched by name; any other name
// returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
