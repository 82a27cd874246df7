package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Every field below starts as null, zero, false or an empty string. Views, arrays and helpers stay
 * null until something assigns them, so none of them may be read before then.
 */
public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

/**
 * A plain record with public fields that are written directly. A new instance has IsInitialized
 * false, Data null and all strings null until Initialize runs.
 */
public static class _programmesteps {
        public int Commandtype;
        public int[] Data;
        public int Dwell;
        public String FileName;
        public String Filepath;
        public boolean IsInitialized;
        public String Text;
        public int X;
        public int Y;

		/**
		 * This resets every field. Calling it again on a step already in use discards its values
		 * and replaces the Data array with a fresh one.
		 */
		public void Initialize() {
            IsInitialized = true;
			Commandtype = 0;
			// Data always gets exactly five slots, all zero, so only indexes 0 to 4 are valid.
			Data = new int[5];
			X = 0;
			Y = 0;
			Dwell = 0;
			// The strings are set to empty rather than left null, so code that reads a freshly
			// initialized step gets "" without a null check.
			Text = "";
			Filepath = "";
			FileName = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this,false);
		}
}

/**
 * After Initialize both dimensions are zero, so any scaling or division by Width or Height needs a
 * real size assigned first.
 */
public static class _signscreensize {
        public int Height;
        public boolean IsInitialized;
        public int Width;

		/**
		 * IsInitialized becomes true even though the sizes are still zero. The flag shows only
		 * that Initialize ran, not that a size was set.
		 */
		public void Initialize() {
            IsInitialized = true;
			Width = 0;
			Height = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this,false);
		}
}
    /**
     * This is static, so one map is shared by every steps instance.
     */
    private static HashMap<String, Method> htSubs;
public Common __c = null;
public B4XViewWrapper rootView = null;
public B4XViewWrapper.XUI xui = null;
public _signscreensize previewSize = null;
public _signscreensize screenSize = null;
public String stepsFileName = "";
public boolean busy = false;
public int dwellIndex = 0;
/**
 * A new array of _programmesteps holds only nulls. Each element must be created and given its own
 * Initialize before its Data or strings are used.
 */
public _programmesteps[] steps = null;
public int leftIndex = 0;
public int selectedStep = 0;
public int fontIndex = 0;
public int itemHeight = 0;
public int backgroundColor = 0;
public int dropdownBackgroundColor = 0;
public int textColor = 0;
public int pickerIndex = 0;
public int pickerCount = 0;
public int pickerTop = 0;
public int pickerLeft = 0;
public int pickerWidth = 0;
public int pickerHeight = 0;
public int pickerRow = 0;
public int pickerColumn = 0;
public int typeIndex = 0;
public int alignIndex = 0;
public int colourIndex = 0;
public int sizeIndex = 0;
public int topIndex = 0;
public int rotationIndex = 0;
public int imageIndex = 0;
public int imageWidthIndex = 0;
public int imageHeightIndex = 0;
public int imageQualityIndex = 0;
public int imageFitIndex = 0;
public int backlightIndex = 0;
public int delayIndex = 0;
public int loopIndex = 0;
public int loopCountIndex = 0;
public int loopDwellIndex = 0;
public String stepTitle = "";
public String stepText = "";
public String[] typeNames = null;
public String[] alignmentNames = null;
public String[] colourNames = null;
public String[] fontNames = null;
public String[] sizeNames = null;
public String[] topNames = null;
public String[] leftNames = null;
public String[] rotationNames = null;
public String[] dwellNames = null;
public String[] imageNames = null;
public String[] imageWidthNames = null;
public String[] imageHeightNames = null;
public String[] imageFitNames = null;
public String[] imageQualityNames = null;
public String[] backlightNames = null;
public String[] delayNames = null;
public int[] imageTopValues = null;
public String[] imageStepNames = null;
public int[] dwellValues = null;
public int[] leftValues = null;
public int[] topValues = null;
public int[] widthValues = null;
public int[] heightValues = null;
public int[] sizeValues = null;
public int[] fontValues = null;
public int[] colourValues = null;
public int[] rotationValues = null;
public customlistview _steplistclv = null;
public LabelWrapper _steplistlabel = null;
public int stepListIndex = 0;
public b4xcombobox _steptypesb4xcombobox = null;
public int stepListWidth = 0;
public int stepListHeight = 0;
public int stepTypeIndex = 0;
public int stepCount = 0;
public int stepScrollIndex = 0;
public B4XViewWrapper[] stepViews = null;
public int stepViewIndex = 0;
public int stepViewCount = 0;
public PanelWrapper _itempanel = null;
public LabelWrapper _itemtitlelabel = null;
public SpinnerWrapper _alignmentspinner = null;
public SpinnerWrapper _colourspinner = null;
public SpinnerWrapper _fontspinner = null;
public SpinnerWrapper _leftspinner = null;
public SpinnerWrapper _sizespinner = null;
public SpinnerWrapper _textdwellspinner = null;
public EditTextWrapper _textedittext = null;
public SpinnerWrapper _topspinner = null;
public PanelWrapper _rotationpanel = null;
public SpinnerWrapper _rotationspinner = null;
public PanelWrapper _imagepanel = null;
public SpinnerWrapper _imagetopspinner = null;
public SpinnerWrapper _imageheightspinner = null;
public SpinnerWrapper _imagewidthspinner = null;
public SpinnerWrapper _imageleftspinner = null;
public SpinnerWrapper _imagedwellspinner = null;
public SpinnerWrapper _imagequalityspinner = null;
public SpinnerWrapper _imagefitspinner = null;
public PanelWrapper _textpanel = null;
public PanelWrapper _backlightpanel = null;
public PanelWrapper _delaypanel = null;
public PanelWrapper _looppanel = null;
public PanelWrapper _screencolourpanel = null;
public SpinnerWrapper _screencolourspinner = null;
public int screenColourCount = 0;
public SpinnerWrapper _backlightspinner = null;
public SpinnerWrapper _delayspinner = null;
public SpinnerWrapper _loopcounterspinner = null;
public SpinnerWrapper _loopspinner = null;
public SpinnerWrapper _loopdwellspinner = null;
public SpinnerWrapper _timealignmentspinner = null;
public SpinnerWrapper _timecolourspinner = null;
public SpinnerWrapper _timebackgroundspinner = null;
public SpinnerWrapper _timefontspinner = null;
public SpinnerWrapper _timeleftspinner = null;
public SpinnerWrapper _timetopspinner = null;
public SpinnerWrapper _timesizespinner = null;
public PanelWrapper _timepanel = null;
public PanelWrapper _emptypanel = null;
public IME ime = null;
public ImageViewWrapper _imagepreviewimageview = null;
public RuntimePermissions runtimePermissions = null;
public String externalDirectory = "";
public Phone.ContentChooser contentChooser = null;
public PanelWrapper _steplistpanel = null;
public ButtonWrapper _steplistcancelbutton = null;
public ButtonWrapper _steplistsavebutton = null;
public ButtonWrapper _steplistsaveasbutton = null;
public ButtonWrapper _steplistsendbutton = null;
public boolean pickerActive = false;
public ButtonWrapper _steplistloadbutton = null;
public ButtonWrapper _steplistclearbutton = null;
public PanelWrapper _imagepreviewpanel = null;
public SpinnerWrapper _textbackgroundspinner = null;
public b4xdialog dialog = null;
public CanvasWrapper.BitmapWrapper bitmap = null;
public byte[] bytes = null;
public int sendIndex = 0;
public int sendCount = 0;
public asyncclass asyncSender = null;
public LabelWrapper _sendinglabel = null;
public ByteConverter byteConverter = null;
public SpinnerWrapper _stepslistnamespinner = null;
}
