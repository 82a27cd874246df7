package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;

    // Direction of the chord minus the direction from the arc midpoint to the chord midpoint, kept in [0, 360).
    public double arcSweepDegrees(location._segmentinfo segment) throws Exception {
        _dpoint chord_mid = new _dpoint();
        chord_mid.X = (segment.ArcStart.X + segment.ArcEnd.X) / 2.0;
        chord_mid.Y = (segment.ArcStart.Y + segment.ArcEnd.Y) / 2.0;

        double startAngle = Common.ATan2D(
            segment.ArcEnd.Y - segment.ArcStart.Y,
            segment.ArcEnd.X - segment.ArcStart.X);

        double endAngle = Common.ATan2D(
            chord_mid.Y - segment.ArcMid.Y,
            chord_mid.X - segment.ArcMid.X);

        double sweep = startAngle - endAngle;
        // ATan2D gives degrees in (-180, 180], so the difference lies in (-360, 360) and one +360
        // is enough. For example, ArcStart (0,0), ArcEnd (0,2) and ArcMid (1,1) give a chord
        // direction of 90 and a direction to the chord midpoint (0,1) of 180, so the sweep is -90,
        // which becomes 270.
        if (sweep < 0) sweep += 360.0;
        return sweep;
    }

    public B4XViewWrapper dialogHostView = null;
    public String pendingName = "";
    public Timer newSegment = null;
    public int segmentCount = 0;
    public CanvasWrapper actionMove = null;
    public keyvaluestore dotSize = null;
    public String line = "";
    public List delayCount = null;
    public int dragEndPoint = 0;
    public PanelWrapper _locationinputpanel = null;
    public SpinnerWrapper _locationaction1spinner = null;
    public SpinnerWrapper _locationaction2spinner = null;
    public SpinnerWrapper _locationaction3spinner = null;
    public SpinnerWrapper _locationtime1spinner = null;
    public SpinnerWrapper _locationtime2spinner = null;
    public SpinnerWrapper _locationtime3spinner = null;
    public SpinnerWrapper _locationvalue1spinner = null;
    public SpinnerWrapper _locationvalue2spinner = null;
    public SpinnerWrapper _locationvalue3spinner = null;
    public b4xcombobox _testb4xcombobox = null;
    public String[] modeNames = null;
    public String[] timeNames = null;
    public String[] actionNames = null;
    public String[] valueNames = null;
    public int[] sectionIndexes = null;
    public GradientDrawable rowDrawable = null;
    public int[] currentSection = null;
    public GradientDrawable selectedDrawable = null;
    public SpinnerWrapper _layoutspinner = null;
    public SpinnerWrapper _sectionspinner = null;
    public SpinnerWrapper _modespinner = null;

    public String _b4xpage_created(B4XViewWrapper attachedHostView) throws Exception{
        this.dialogHostView = attachedHostView;
        // The spinner, panel and combobox fields used below are filled when this layout loads, so
        // it has to come first.
        this.dialogHostView.LoadLayout("Location", this.ba);
        // The store is opened only once and is not reinitialized when the page is created again.
        if(Common.Not(this.dotSize.IsInitialized())) {
            dotSize._initialize(this.ba,this.pendingName,this.line);
        }
        this._locationaction1spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationaction2spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationaction3spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationtime1spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationtime2spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationtime3spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationvalue1spinner.AddAll(Common.ArrayToList(this.valueNames));
        this._locationvalue2spinner.AddAll(Common.ArrayToList(this.valueNames));
        this._locationvalue3spinner.AddAll(Common.ArrayToList(this.valueNames));
        // This one drawable object becomes the background of all three spinners below.
        GradientDrawable gd1 = new GradientDrawable();
        gd1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[] {Colors.Blue,Colors.Green});
        gd1.setCornerRadius(Common.DipToCurrent(5));
        _modespinner.setPadding(new int[] {10,0,0,0});
        _modespinner.setBackground(gd1.getObject());
        _modespinner.Clear();
        _modespinner.AddAll(Common.ArrayToList(modeNames));
        _modespinner.setSelectedIndex(0);
        _layoutspinner.setPadding(new int[] {10,0,0,0});
        _layoutspinner.setBackground(gd1.getObject());
        _layoutspinner.Clear();
        List keyset = new List();
        keyset = dotSize.getLayoutNames();
        keyset.Sort(true);
        // The placeholder is added after sorting so it stays at index 0 and real layout names
        // start at index 1.
        this._layoutspinner.Add("Layout...");
        this._layoutspinner.AddAll(keyset);
        this._layoutspinner.setSelectedIndex(0);
        // This is always 0 here, which means the placeholder and no layout is chosen yet.
        this.dragEndPoint = this._layoutspinner.getSelectedIndex();
        this._sectionspinner.setPadding(new int[] {10,0,0,0});
        this._sectionspinner.setBackground(gd1.getObject());
        this._sectionspinner.Clear();
        // Sections 0 to 20 end up at spinner indexes 1 to 21, so the spinner index is the section
        // number plus one.
        this._sectionspinner.Add("Section...");
        this._sectionspinner.AddAll(Common.ArrayToList(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20}));
        this._sectionspinner.setSelectedIndex(0);
        // The canvas draws onto the input panel, so the panel must already come from the layout.
        actionMove.Initialize(this._locationinputpanel.getObject());
        rowDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),sectionIndexes);
        rowDrawable.setCornerRadius(5.0f);
        selectedDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),currentSection);
        selectedDrawable.setCornerRadius(5.0f);
        newSegment.Initialize(ba,"RedrawTimer",segmentCount);
        // The timer is left off, so no RedrawTimer event fires until something enables it.
        newSegment.setEnabled(false);
        _testb4xcombobox.popupView.setColor(Colors.Gray);
        _testb4xcombobox.comboSpinner.setColor(Colors.Yellow);
        _testb4xcombobox.comboSpinner.setTextColor(Colors.Red);
        _testb4xcombobox.setItems(Common.ArrayToList(new String[] {"Select...","a","b","c"}));
        delayCount.Initialize();
        Common.LogImpl("518808936", "Location Created", 0);
        return "";
    }

}
