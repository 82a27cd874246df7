package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import b4a.example3.customlistview;

/**
 * Each row is built from the "StepItem" layout. The label, spinner, panel and edit text fields are
 * used right after LoadLayout, so they must point at the views of the layout just loaded and not
 * at an earlier row's.
 */
public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Indexed by step number. Commandtype is offset by one when looked up in _steptypeoptions, so
     * a step's Commandtype must be between -1 and the options length minus 2.
     */
    public _programmesteps[] _programmestepsarray = null;
    public String[] _steptypeoptions = null;
    public String[] _fitoptions = null;
    public String[] _positionoptions = null;
    public String[] _datavalues = null;
    public String[] _qualityoptions = null;
    public String[] _dwelloptions = null;
    public String[] _fontoptions = null;
    public String[] _sizeoptions = null;
    public String[] _loopcounteroptions = null;
    public String[] _rotationoptions = null;
    public String[] _loopoptions = null;
    public String[] _backlightoptions = null;
    public String[] _colouroptions = null;
    public String[] _textbackgroundoptions = null;
    public String[] _stretchflag = null;
    public customlistview _steplistclv = null;
    public b4xcombobox _steptypesb4xcombobox = null;
    public int _backgroundcolor = 0;
    public int _dropdownbackgroundcolor = 0;
    public int _textcolor = 0;
    public int _itemheight = 0;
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

    // Builds the row panel for one step and fills all of its spinners
    public B4XViewWrapper _createstepitem(int _itemindex, int _stepnumber, int _panelheight, int _comboboxheight) throws Exception {
        new B4XViewWrapper();
        B4XViewWrapper.XUI xui = _xui;
        B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba,"");
        // The panel gets the list's width and the full _panelheight before LoadLayout, because the
        // layout is placed against the panel's current size. The list view must already have a
        // width here.
        _p.SetLayoutAnimated(0,(int) (0),_itemheight,_steplistclv._asview().getWidth(),_panelheight);
        _p.LoadLayout("StepItem",ba);

        // The combo box belongs to the layout just loaded, so it needs its items on every call.
        _steptypesb4xcombobox._setitems(Common.ArrayToList(_steptypeoptions));
        _steptypesb4xcombobox._comboview.setTag("STC");

        // The panel is shrunk to _comboboxheight only after the layout is loaded. Doing this first
        // would lay the views out in the smaller height. The width is reused from the earlier
        // step, so it still equals the list width.
        _p.SetLayoutAnimated(0,(int)(0),_itemheight,_p.getWidth(),_comboboxheight);
        // The colour follows _itemindex, the row's place in the list. The text follows
        // _stepnumber, the index into _programmestepsarray. The two need not be equal.
        _itemtitlelabel.setColor(_itemcolor(_itemindex));
        _itemtitlelabel.setHeight(_itemheight);
        // The number shown is one-based and the type lookup skips option 0. For example,
        // _stepnumber 0 with Commandtype 2 shows "Step 1: " followed by _steptypeoptions[3].
        _itemtitlelabel.setText(BA.ObjectToCharSequence("Step "+BA.NumberToString(_stepnumber+1)+": "+_steptypeoptions[_programmestepsarray[_stepnumber].Commandtype+1]));

        // AddAll appends, so this relies on every spinner being fresh from this row's layout.
        // Filling the same spinner twice would list each option twice.
        _fontspinner.AddAll(Common.ArrayToList(_fontoptions));
        _fontspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _fontspinner.setDropdownTextColor(_textcolor);
        _fontspinner.setTextColor(_textcolor);
        _fontspinner.setColor(_backgroundcolor);

        _sizespinner.AddAll(Common.ArrayToList(_sizeoptions));
        _sizespinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _sizespinner.setDropdownTextColor(_textcolor);
        _sizespinner.setTextColor(_textcolor);
        _sizespinner.setColor(_backgroundcolor);

        _colourspinner.AddAll(Common.ArrayToList(_colouroptions));
        _colourspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _colourspinner.setDropdownTextColor(_textcolor);
        _colourspinner.setTextColor(_textcolor);
        _colourspinner.setColor(_backgroundcolor);

        _textbackgroundspinner.AddAll(Common.ArrayToList(_textbackgroundoptions));
        _textbackgroundspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _textbackgroundspinner.setDropdownTextColor(_textcolor);
        _textbackgroundspinner.setTextColor(_textcolor);
        _textbackgroundspinner.setColor(_backgroundcolor);

        // Left and top use the same _positionoptions list, as do the image and time position
        // spinners. Changing that list moves every position choice at once.
        _leftspinner.AddAll(Common.ArrayToList(_positionoptions));
        _leftspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _leftspinner.setDropdownTextColor(_textcolor);
        _leftspinner.setTextColor(_textcolor);
        _leftspinner.setColor(_backgroundcolor);

        _topspinner.AddAll(Common.ArrayToList(_positionoptions));
        _topspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _topspinner.setDropdownTextColor(_textcolor);
        _topspinner.setTextColor(_textcolor);
        _topspinner.setColor(_backgroundcolor);

        // Alignment choices come from _stretchflag. The time alignment spinner uses the same list.
        _alignmentspinner.AddAll(Common.ArrayToList(_stretchflag));
        _alignmentspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _alignmentspinner.setDropdownTextColor(_textcolor);
        _alignmentspinner.setTextColor(_textcolor);
        _alignmentspinner.setColor(_backgroundcolor);

        _textdwellspinner.AddAll(Common.ArrayToList(_dwelloptions));
        _textdwellspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _textdwellspinner.setDropdownTextColor(_textcolor);
        _textdwellspinner.setTextColor(_textcolor);
        _textdwellspinner.setColor(_backgroundcolor);

        _imageleftspinner.AddAll(Common.ArrayToList(_positionoptions));
        _imageleftspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imageleftspinner.setDropdownTextColor(_textcolor);
        _imageleftspinner.setTextColor(_textcolor);
        _imageleftspinner.setColor(_backgroundcolor);

        _imagetopspinner.AddAll(Common.ArrayToList(_positionoptions));
        _imagetopspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imagetopspinner.setDropdownTextColor(_textcolor);
        _imagetopspinner.setTextColor(_textcolor);
        _imagetopspinner.setColor(_backgroundcolor);

        // Image width and height both take their choices from _datavalues.
        _imagewidthspinner.AddAll(Common.ArrayToList(_datavalues));
        _imagewidthspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imagewidthspinner.setDropdownTextColor(_textcolor);
        _imagewidthspinner.setTextColor(_textcolor);
        _imagewidthspinner.setColor(_backgroundcolor);

        _imageheightspinner.AddAll(Common.ArrayToList(_datavalues));
        _imageheightspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imageheightspinner.setDropdownTextColor(_textcolor);
        _imageheightspinner.setTextColor(_textcolor);
        _imageheightspinner.setColor(_backgroundcolor);

        _imagedwellspinner.AddAll(Common.ArrayToList(_dwelloptions));
        _imagedwellspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imagedwellspinner.setDropdownTextColor(_textcolor);
        _imagedwellspinner.setTextColor(_textcolor);
        _imagedwellspinner.setColor(_backgroundcolor);

        _imagequalityspinner.AddAll(Common.ArrayToList(_qualityoptions));
        _imagequalityspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imagequalityspinner.setDropdownTextColor(_textcolor);
        _imagequalityspinner.setTextColor(_textcolor);
        _imagequalityspinner.setColor(_backgroundcolor);

        _imagefitspinner.AddAll(Common.ArrayToList(_fitoptions));
        _imagefitspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _imagefitspinner.setDropdownTextColor(_textcolor);
        _imagefitspinner.setTextColor(_textcolor);
        _imagefitspinner.setColor(_backgroundcolor);

        _rotationspinner.AddAll(Common.ArrayToList(_rotationoptions));
        _rotationspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _rotationspinner.setDropdownTextColor(_textcolor);
        _rotationspinner.setTextColor(_textcolor);
        _rotationspinner.setColor(_backgroundcolor);

        // The delay spinner shares _dwelloptions with the text, image and loop dwell spinners.
        _delayspinner.AddAll(Common.ArrayToList(_dwelloptions));
        _delayspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _delayspinner.setDropdownTextColor(_textcolor);
        _delayspinner.setTextColor(_textcolor);
        _delayspinner.setColor(_backgroundcolor);

        _loopspinner.AddAll(Common.ArrayToList(_loopoptions));
        _loopspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _loopspinner.setDropdownTextColor(_textcolor);
        _loopspinner.setTextColor(_textcolor);
        _loopspinner.setColor(_backgroundcolor);

        _loopcounterspinner.AddAll(Common.ArrayToList(_loopcounteroptions));
        _loopcounterspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _loopcounterspinner.setDropdownTextColor(_textcolor);
        _loopcounterspinner.setTextColor(_textcolor);
        _loopcounterspinner.setColor(_backgroundcolor);

        _loopdwellspinner.AddAll(Common.ArrayToList(_dwelloptions));
        _loopdwellspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _loopdwellspinner.setDropdownTextColor(_textcolor);
        _loopdwellspinner.setTextColor(_textcolor);
        _loopdwellspinner.setColor(_backgroundcolor);

        _backlightspinner.AddAll(Common.ArrayToList(_backlightoptions));
        _backlightspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _backlightspinner.setDropdownTextColor(_textcolor);
        _backlightspinner.setTextColor(_textcolor);
        _backlightspinner.setColor(_backgroundcolor);

        // Screen colour, text colour, time colour and time background all draw on _colouroptions.
        // Only the text background has its own list.
        _screencolourspinner.AddAll(Common.ArrayToList(_colouroptions));
        _screencolourspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _screencolourspinner.setDropdownTextColor(_textcolor);
        _screencolourspinner.setTextColor(_textcolor);
        _screencolourspinner.setColor(_backgroundcolor);

        _timefontspinner.AddAll(Common.ArrayToList(_fontoptions));
        _timefontspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timefontspinner.setDropdownTextColor(_textcolor);
        _timefontspinner.setTextColor(_textcolor);
        _timefontspinner.setColor(_backgroundcolor);

        _timesizespinner.AddAll(Common.ArrayToList(_sizeoptions));
        _timesizespinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timesizespinner.setDropdownTextColor(_textcolor);
        _timesizespinner.setTextColor(_textcolor);
        _timesizespinner.setColor(_backgroundcolor);

        _timecolourspinner.AddAll(Common.ArrayToList(_colouroptions));
        _timecolourspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timecolourspinner.setDropdownTextColor(_textcolor);
        _timecolourspinner.setTextColor(_textcolor);
        _timecolourspinner.setColor(_backgroundcolor);

        _timebackgroundspinner.AddAll(Common.ArrayToList(_colouroptions));
        _timebackgroundspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timebackgroundspinner.setDropdownTextColor(_textcolor);
        _timebackgroundspinner.setTextColor(_textcolor);
        _timebackgroundspinner.setColor(_backgroundcolor);

        _timeleftspinner.AddAll(Common.ArrayToList(_positionoptions));
        _timeleftspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timeleftspinner.setDropdownTextColor(_textcolor);
        _timeleftspinner.setTextColor(_textcolor);
        _timeleftspinner.setColor(_backgroundcolor);

        _timetopspinner.AddAll(Common.ArrayToList(_positionoptions));
        _timetopspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timetopspinner.setDropdownTextColor(_textcolor);
        _timetopspinner.setTextColor(_textcolor);
        _timetopspinner.setColor(_backgroundcolor);

        _timealignmentspinner.AddAll(Common.ArrayToList(_stretchflag));
        _timealignmentspinner.setDropdownBackgroundColor(_dropdownbackgroundcolor);
        _timealignmentspinner.setDropdownTextColor(_textcolor);
        _timealignmentspinner.setTextColor(_textcolor);
        _timealignmentspinner.setColor(_backgroundcolor);

        // The preview and edit text get only the background colour, since they have no dropdown.
        _imagepreviewimageview.setColor(_backgroundcolor);
        _textedittext.setColor(_backgroundcolor);

        // Every alternative content panel is moved to the text panel's top, so they all share one
        // slot in the row. This must stay after LoadLayout, which sets their designer positions.
        _emptypanel.setTop(_textpanel.getTop());
        _imagepanel.setTop(_textpanel.getTop());
        _delaypanel.setTop(_textpanel.getTop());
        _rotationpanel.setTop(_textpanel.getTop());
        _screencolourpanel.setTop(_textpanel.getTop());
        _backlightpanel.setTop(_textpanel.getTop());
        _looppanel.setTop(_textpanel.getTop());
        _timepanel.setTop(_textpanel.getTop());


        // The panel returned is _comboboxheight tall, even though its contents were laid out at
        // _panelheight.
        return _p;
    }
}
