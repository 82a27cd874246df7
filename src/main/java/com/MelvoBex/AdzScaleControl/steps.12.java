package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public _signscreensize screenSize = null;
    public String selectedDevice = "";
    public int stepCount;
    public customlistview _steplistclv = null;
    public int currentStep = 0 ;
    public anywheresoftware.b4a.objects.PanelWrapper _steplistpanel = null;
    public com.MelvoBex.AdzScaleControl.asyncclass asyncSender = null;
    public LabelWrapper _sendinglabel = null;
    public ByteConverter byteConverter = null;
    public SpinnerWrapper _stepslistnamespinner = null;
    public com.MelvoBex.AdzScaleControl.alarmudpservice alarmService = null;
    public com.MelvoBex.AdzScaleControl.b4xpages pages = null;
	/**
	 * Streams the file in blockSize chunks to the selected device. Every path that does not
	 * rethrow returns an empty string.
	 */
	public static class ResumableSub_SendBinaryFileBlocks extends BA.ResumableSub {
		public ResumableSub_SendBinaryFileBlocks(com.MelvoBex.AdzScaleControl.steps parent,com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath) {
			this.parent = parent;
			this._filepath = _filepath;
		}
		com.MelvoBex.AdzScaleControl.steps parent;
		com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath;
		com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo _sensorvalue = null;
		boolean _fa = false;
		anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _readstream = null;
		byte[] _readbuffer = null;
		int _readsize = 0;
		byte[] _sendbuffer = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						state = 1;
						this._sensorvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent.alarmService._alarmmap.Get((Object)(parent.selectedDevice) /*String*/ ));
						if (true) break;

					case 1:
						state = 6;
						// With no entry for the selected device, the sub returns an empty string
						// without connecting or opening the file.
						if (_sensorvalue== null) { 
						state = 3;
						;}
						if (true) break;

					case 3:
						state = 6;
						if (true) {
							Common.ReturnFromResumableSub(this,"");
							return;
						}
						if (true) break;

					case 6:
						state = 7;
						if (true) break;

					case 7:
						state = 10;
						// A connection is opened only when the sender is not ready; otherwise the
						// sub goes straight to reading the file.
						if (parent.asyncSender.isReady == false) { 
						state = 9;
						;}
						if (true) break;

					case 9:
						state = 10;
						parent.asyncSender._initialize(ba);
						// Execution resumes in state 32 when the sender raises its complete event.
						Common.WaitFor("complete", ba, this, parent.asyncSender.connect(_sensorvalue.IP));
						this.state = 32;
						return;
					case 32:
						state = 10;
						_fa = (Boolean) result[0];
						;
						if (true) break;

					case 10:
						state = 31;
						// From here until state 31, any exception jumps to state 18 instead of
						// leaving the sub.
						this.catchState = 18;
						this.state = 12;
						if (true) break;

					case 12:
						state = 13;
						this.catchState = 18;
						// The wrapper is created before OpenInput so the error handler can call
						// IsInitialized on it even when opening the file throws.
						_readstream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
						_readstream = Common.File.OpenInput(_filepath.PathName,_filepath.FileName);
						_readbuffer = new byte[parent.alarmService.blockSize];
						_readsize = _readstream.ReadBytes(_readbuffer,(int) (0),_readbuffer.length);
						parent.alarmService.blockIndex = (int) (0);
						if (true) break;

					case 13:
						state = 16;
						// ReadBytes returns zero or less at the end of the stream, which ends the
						// loop; an empty file sends no blocks.
						if (_readsize>0) { 
						state = 15;
						;}
						if (true) break;

					case 15:
						state = 13;
						// Only readSize bytes are copied, so the last block is sent at its real
						// length and is not padded to blockSize. For example, a 2500-byte file
						// with blockSize 1024 goes out as 1024, 1024 and 452 bytes.
						_sendbuffer = new byte[_readsize];
						parent.byteConverter.ArrayCopy(_readbuffer,(int) (0),_sendbuffer,(int) (0),_readsize);
						// blockIndex is raised before each send, so the first block goes out as 1
						// and the final value equals the number of blocks sent.
						parent.alarmService.blockIndex = (int) (parent.alarmService.blockIndex+1);
						parent.asyncSender.sendPacket((int) (parent.alarmService.commandId),_sendbuffer,parent.selectedDevice);
						_readsize = _readstream.ReadBytes(_readbuffer,(int) (0),_readbuffer.length);
						if (true) break;

					case 16:
						state = 31;
						_readstream.Close();
						parent.asyncSender.finishSending();
						if (true) break;

					case 18:
						state = 19;
						// The handler clears catchState first, so an exception during cleanup is
						// rethrown rather than handled again.
						this.catchState = 0;
						Common.LogImpl("59633820","TestSend: " + BA.ObjectToString(Common.LastException(ba)),0);
						if (true) break;

					case 19:
						state = 24;
						if (_readstream.IsInitialized()) { 
						state = 21;
						}if (true) break;

					case 21:
						state = 24;
						_readstream.Close();
						if (true) break;

					case 24:
						state = 25;
						if (true) break;

					case 25:
						state = 30;
						// After a failure, finishSending is called only when the sender reports
						// sendComplete.
						if (parent.asyncSender.sendComplete) { 
						state = 27;
						}if (true) break;

					case 27:
						state = 30;
						parent.asyncSender.finishSending();
						if (true) break;

					case 30:
						state = 31;
						if (true) break;

					case 31:
						state = -1;
						this.catchState = 0;
if (true) {
							Common.ReturnFromResumableSub(this,"");
							return;
						}
						if (true) break;
				}
			} catch (Exception e) {
				// jump to the handler state if one is active, else rethrow
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				ba.setLastException(e);
			}
			}
		}
	}
/**
 * Fills the device spinner, selects the given device, sizes the screen from its DisplayType, draws
 * every step and returns true.
 */
public static class ResumableSub_Show extends BA.ResumableSub {
	public ResumableSub_Show(com.MelvoBex.AdzScaleControl.steps parent,String _device) {
		this.parent = parent;
		this._device = _device;
	}
	com.MelvoBex.AdzScaleControl.steps parent;
	String _device;
	com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo _alarmmapvalue = null;
	String _key = "";
	int _i = 0;
	BA.IterableList group3;
	int index3;
	int groupLen3;
	int step40;
	int limit40;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

		while (true) {
			switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this,null);
					return;
				case 0:
					state = 1;
					_alarmmapvalue = new com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo();
					parent._stepslistnamespinner.Clear();
					if (true) break;

				case 1:
					state = 10;
					// The spinner is refilled with the Name of every map entry whose value is not
					// null.
					group3 = parent.alarmService._alarmmap.Keys();
					index3 = 0;
					groupLen3 = group3.getSize()
					;
					this.state = 37;
					if (true) break;

				case 3:
					state = 4;
					_alarmmapvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent.alarmService._alarmmap.Get((Object)(_key) /*String*/ ));
					if (true) break;

				case 4:
					state = 9;
					if (_alarmmapvalue != null) { 
					state = 6;
					}if (true) break;

				case 6:
					state = 9;
					parent._stepslistnamespinner.Add(_alarmmapvalue.Name);
					if (true) break;

				case 9:
					state = 38;
					if (true) break;

				case 10:
					state = 11;
					parent.selectedDevice = _device;
					_alarmmapvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent.alarmService._alarmmap.Get((Object)(parent.selectedDevice) /*String*/ ));
					if (true) break;

				case 11:
					state = 14;
					if (_alarmmapvalue== null) { 
					state = 13;
					;}
					if (true) break;

				case 13:
					state = 14;
					Common.MsgboxAsync(BA.ObjectToCharSequence("No Information available, please retry"),BA.ObjectToCharSequence("No Details"),ba);
					parent.pages.ShowPage(ba,"MainPage");
					if (true) break;

				case 14:
					state = 15;
					// The entry is found by Name, so it relies on the names added to the spinner
					// above.
					parent._stepslistnamespinner.setSelectedIndex(parent._stepslistnamespinner.IndexOf(_alarmmapvalue.Name));
					if (true) break;

				case 15:
					state = 32;
					if (_alarmmapvalue.DisplayType!= null) { 
					state = 17;
					}else {
					state = 31;
					}if (true) break;

				case 17:
					state = 18;
					if (true) break;

				case 18:
					state = 29;
					// DisplayType picks the screen size: A gives 240x135, B gives 240x240, and C
					// or D give 480x320. Any other value falls back to 240x135, and so does a null
					// DisplayType.
					switch (BA.switchObjectToInt(_alarmmapvalue.DisplayType,"A","B","C","D")) {
						case 0: {
							state = 20;
							break;
						}
						case 1: {
							state = 22;
							break;
						}
						case 2: {
							state = 24;
							break;
						}
						case 3: {
							state = 26;
							break;
						}
						default: {
							state = 28;
							break;
						}
					}
;
					if (true) break;

				case 20:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 22:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (240);
					if (true) break;

				case 24:
					state = 29;
					parent.screenSize.Width = (int) (480);
					parent.screenSize.Height = (int) (320);
					if (true) break;

				case 26:
					state = 29;
					parent.screenSize.Width = (int) (480);
					parent.screenSize.Height = (int) (320);
					if (true) break;

				case 28:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 29:
					state = 32;
					if (true) break;

				case 31:
					state = 32;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 32:
					state = 33;
					parent.applyCommandFile(_alarmmapvalue.CommandFileName);
					parent._sendinglabel.setColor(Colors.Transparent);
					parent._sendinglabel.setTextColor(Colors.Black);
					parent._sendinglabel.setText(BA.ObjectToCharSequence(""));
					if (true) break;

				case 33:
					state = 36;
					step40 = 1;
					// Each step from 0 to stepCount-1 is made current and drawn in turn; if
					// stepCount is zero or less, nothing is drawn.
					limit40 = (int) (parent.stepCount-1);
					_i = (int) (0) ;
					this.state = 39;
					if (true) break;

				case 35:
					state = 40;
					parent.currentStep = _i;
					parent.updateStepView(true);
					if (true) break;

				case 36:
					state = -1;
					// currentStep is left at -1 once every step has been drawn.
					parent.currentStep = -1 ;
					parent._steplistpanel.setVisible(true);
					parent._steplistpanel.BringToFront();
					parent._steplistclv._scrolltoitem((int) (0));
					if (true) {
						Common.ReturnFromResumableSub(this,true);
						return;
					}
					if (true) break;

				case 37:
					state = 10;
					if (index3 < groupLen3) {
						state = 3;
						_key = BA.ObjectToString(group3.Get(index3));}
					if (true) break;

				case 38:
					state = 37;
					index3 = index3 + 1 ;
					if (true) break;

				case 39:
					state = 36;
					if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) { 
					state = 35;
					}if (true) break;

				case 40:
					state = 39;
					_i = ((int)(0 + _i + step40));
					if (true) break;
			}
		}
	}
}
}
