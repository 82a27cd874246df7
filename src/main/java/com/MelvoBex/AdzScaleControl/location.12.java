package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public boolean editing = false;
	public ButtonWrapper _locationimagebutton = null;
	public b4xmainpage._pathandfile pathAndFile = null;
	public boolean imageSelected = false;
	public String dialog = "";
	public String clearImageText = "";
	public PanelWrapper _locationpanel = null;
	public CanvasWrapper canvas = null;
	public keyvaluestore keyStore = null;
	public int layoutIndex = 0;
	public Map sectionIndexes = null;
	public int dotSize = 0;
	public Map sectionNames = null;
	public PanelWrapper _locationinputpanel = null;
	public int modeIndex = 0;
	public SpinnerWrapper _layoutspinner = null;
	public SpinnerWrapper _modespinner = null;
	public b4xpages pages = null;

	// ASKS BEFORE DELETING THE SELECTED LAYOUT
	public static class ResumableSub_RemoveButton_Click extends BA.ResumableSub {
		int _removeresult = 0;
		location parent;

		public ResumableSub_RemoveButton_Click(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			// EACH PASS RUNS THE CASE NAMED BY STATE; CONTINUE MOVES TO THE NEXT STATE, RETURN
			// WAITS OR ENDS.
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						Common.LogImpl("522413313", "Remove layout here", 0);
						continue;

					case 1:
						state = 10;
						// THE "LAYOUT..." ENTRY IS A PLACEHOLDER, SO NOTHING IS ASKED OR DELETED
						// WHILE IT IS SELECTED.
						if (!parent._layoutspinner.getSelectedItem().equals("Layout...")) {
							state = 3;
						}
						continue;

					case 3: {
						state = 4;
						CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
								new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
						Common.Msgbox2Async(BA.ObjectToCharSequence("This layout will be deleted if you select 'Yes'"),
								BA.ObjectToCharSequence("Clear Layout"), "Yes", "Cancel", "", icon, ba, true);
						// STATE IS SET AFTER WAITFOR BUT BEFORE RETURN, SO THE NEXT RESUME CALL
						// ENTERS STATE 11 WITH THE DIALOG RESULT IN RESULT[0].
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 11;
						return;
					}

					case 11:
						state = 4;
						_removeresult = (Integer) result[0];
						continue;

					case 4:
						state = 9;
						// -1 IS DialogResponse.POSITIVE
						if (_removeresult != -1) {
							state = 6;
						}
						continue;

					case 6:
						// ANYTHING BUT 'YES' ENDS HERE
						state = 9;
						return;

					case 9:
						state = 10;
						parent.sectionIndexes.Clear();
						parent.dotSize = 0;
						parent.LocationActionPoint();
						// THE SELECTED NAME MUST BE READ BEFORE REMOVEAT BELOW, OR THE STORE ENTRY
						// OF A DIFFERENT LAYOUT WOULD BE PASSED.
						parent.keyStore._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0(parent._layoutspinner.getSelectedItem());
						parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
						parent._layoutspinner.RemoveAt(parent._layoutspinner.getSelectedIndex());
						// READ AGAIN AFTER THE REMOVAL SO LAYOUTINDEX MATCHES WHATEVER THE SPINNER
						// NOW SELECTS, NOT THE DELETED ROW.
						parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
						parent.editing = false;
						parent.AddItemToAdapter(parent._layoutspinner.getSelectedItem());
						continue;

					case 10:
						state = -1;
						continue;

					default:
						continue;
				}
			}
		}
	}

	// ASKS BEFORE CLEARING THE WHOLE LAYOUT
	public static class ResumableSub_LocationUndoButton_LongClick extends BA.ResumableSub {
		int _pointresult = 0;
		location parent;

		public ResumableSub_LocationUndoButton_LongClick(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						continue;

					case 1:
						state = 10;
						// ONLY ASKS WHEN THERE ARE SECTIONS TO CLEAR; OTHERWISE IT GOES STRAIGHT
						// TO STATE 10.
						if (parent.sectionIndexes.IsInitialized() && parent.sectionIndexes.getSize() > 0 && parent.dotSize >= 0) {
							state = 3;
						}
						continue;

					case 3: {
						state = 4;
						CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
								new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
						Common.Msgbox2Async(BA.ObjectToCharSequence("The whole layout will be cleared if you select 'Yes'"),
								BA.ObjectToCharSequence("Clear Layout"), "Yes", "Cancel", "", icon, ba, true);
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 11;
						return;
					}

					case 11:
						state = 4;
						_pointresult = (Integer) result[0];
						continue;

					case 4:
						state = 9;
						// -1 IS DialogResponse.POSITIVE
						if (_pointresult != -1) {
							state = 6;
						}
						continue;

					case 6:
						// ANYTHING BUT 'YES' ENDS HERE
						state = 9;
						return;

					case 9:
						state = 10;
						parent.editing = false;
						parent.sectionIndexes.Clear();
						parent.dotSize = 0;
						parent.LocationActionPoint();
						parent._locationpanel.setBackground((Drawable) Common.Null);
						// GREY
						parent._locationpanel.setColor(-7829368);
						parent.sectionNames.Clear();
						continue;

					case 10:
						state = -1;
						// STATE 10 IS REACHED WHEN THERE WAS NOTHING TO CLEAR OR AFTER CLEARING,
						// BUT NOT AFTER CANCEL, WHICH RETURNS IN STATE 6 AND SKIPS THIS REFRESH.
						parent._modespinner.setSelectedIndex(parent.modeIndex);
						parent.LocationLabelsRefresh();
						continue;

					default:
						continue;
				}
			}
		}
	}

	// SELECTS A BACKGROUND IMAGE, OR CLEARS THE CURRENT ONE
	public static class ResumableSub_LocationImageButton_Click extends BA.ResumableSub {
		b4xmainpage._pathandfile _pf = null;
		location parent;

		public ResumableSub_LocationImageButton_Click(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						continue;

					case 1:
						state = 18;
						// THE BUTTON TEXT IS THE MODE FLAG: EQUAL TO DIALOG MEANS NO IMAGE IS SET,
						// SO PICK ONE; ANY OTHER TEXT MEANS CLEAR THE CURRENT IMAGE.
						if (parent._locationimagebutton.getText().equals(parent.dialog)) {
							state = 3;
						}
						else {
							state = 17;
						}
						continue;

					case 3:
						state = 4;
						b4xpages._vvvvvvvvvvvv7(ba, "File Selector Page");
						Common.WaitFor("complete", ba, this,
								b4xpages._vvvvvvvvvvvv5(ba)._fileselectorpage._selectimage(100,
										parent._locationpanel.getWidth(), parent._locationpanel.getHeight(), "Location Page"));
						state = 19;
						return;

					case 19:
						state = 4;
						_pf = (b4xmainpage._pathandfile) result[0];
						continue;

					case 4:
						state = 9;
						// RETURNS WITHOUT TOUCHING THE BACKGROUND, PATH OR BUTTON TEXT, SO THE
						// PAGE STAYS AS IT WAS.
						if (_pf.FileName.equals("")) {
							state = 6;
						}
						continue;

					case 6:
						// NO FILE CHOSEN
						state = 9;
						return;

					case 9:
						state = 10;
						continue;

					case 10:
						state = 15;
						// PATHANDFILE IS INITIALIZED ON FIRST USE, BEFORE ITS FIELDS ARE ASSIGNED.
						if (!parent.pathAndFile.IsInitialized) {
							state = 12;
						}
						continue;

					case 12:
						state = 15;
						parent.pathAndFile.Initialize();
						continue;

					case 15:
						state = 18;
						parent.pathAndFile.PathName = _pf.PathName;
						parent.pathAndFile.FileName = _pf.FileName;
						parent.editing = true;
						// KEEPASPECTRATIO IS FALSE, SO THE IMAGE IS STRETCHED TO THE PANEL'S EXACT
						// WIDTH AND HEIGHT.
						parent._locationpanel.SetBackgroundImageNew(Common.LoadBitmapResize(_pf.PathName, _pf.FileName,
								parent._locationpanel.getWidth(), parent._locationpanel.getHeight(), false).getObject());
						parent.imageSelected = true;
						// THE CANVAS IS BOUND TO THE INPUT PANEL ONLY ONCE AN IMAGE IS SET.
						parent.canvas.Initialize(parent._locationinputpanel.getObject());
						parent._locationimagebutton.setText(BA.ObjectToCharSequence(parent.clearImageText));
						continue;

					case 17:
						state = 18;
						parent._locationpanel.SetBackgroundImageNew((Bitmap) Common.Null);
						// GREY
						parent._locationpanel.setColor(-7829368);
						parent.pathAndFile.PathName = "";
						parent.pathAndFile.FileName = "";
						parent._locationimagebutton.setText(BA.ObjectToCharSequence(parent.dialog));
						parent.imageSelected = false;
						parent.editing = true;
						continue;

					case 18:
						state = -1;
						continue;

					default:
						continue;
				}
			}
		}
	}
}
