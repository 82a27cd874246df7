/*
 * Presents a page that lets the user pick an image and copies it into the main page's command
 * folder under a free ImageN.jpg name. Selection starts in the select-file resumable sub. It
 * records the caller's page and then, by SDK level, either opens the system content chooser or
 * builds its own scrollable folder listing. In the listing, row taps and path-label touches change
 * currentPath and relist, while a tap on an image file sets a completion flag that the waiting
 * list-based picker polls. Both routes hand back a path-and-file record, empty when nothing was
 * chosen, set a file-selection-in-progress flag on the UDP service while open, and return to the
 * caller's page.
 */
package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Each instance is one selector page; its subs are reached through callSub and through events
 * raised on the BA built in innerInitialize.
 */
public class fileselector extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances; it is filled on the first innerInitialize and
     * reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper pageView = null;
    public B4XViewWrapper.XUI xui = null;
    public boolean initialized = false;
    /**
     * Name of the chosen file within currentPath. ListFiles and PathLabel_Click also use it as a
     * scratch value while building or handling rows, so it means "chosen" only once
     * _select_complete is set.
     */
    public String selectedItem = "";
    /**
     * Folder being listed. The "Storage" value from class_globals is replaced by the app's
     * external folder in _initialize, so listing should not start before _initialize.
     */
    public String currentPath = "";
    /**
     * Set true by a tap on an image row or by Cancel; the list-based picker polls it and resets it
     * to false before returning.
     */
    public boolean _select_complete = false;
    /**
     * Icon size of each list row: 75 by 50 dip converted to pixels. Row height, row offsets and
     * scroll panel height in ListFiles are all multiples of imageHeight.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public RuntimePermissions permissions = null;
    /**
     * App-specific external folder set in _initialize; it is also the starting currentPath.
     */
    public String externalDir = "";
    /**
     * Created in class_globals and initialised again with event prefix CC on each API 28+
     * selection.
     */
    public Phone.ContentChooser contentChooser = null;
    public ButtonWrapper _fscancelbutton = null;
    public ImageViewWrapper _fsimageview = null;
    public LabelWrapper _fslabel = null;
    public ScrollViewWrapper _fsscrollview = null;
    /**
     * Set from SelectFile's quality argument on each call, together with fileWidth and fileHeight.
     */
    public int fileQuality = 0;
    public int fileWidth = 0;
    public int fileHeight = 0;
    /**
     * Page id of the page that started the selection; Cancel and SelectFile both show it again.
     */
    public String callerTag = "";
    public PanelWrapper _fslabelpanel = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public alarmmqttservice _alarmmqttservice = null;
    public alarmastream _alarmastream = null;
    public starter _starter = null;
    public watchdog _watchdog = null;
    public mqttbroker _mqttbroker = null;
    public alarmudpservice _alarmudpservice = null;
    public bluetoothservice _bluetoothservice = null;
    public immersive _immersive = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA only on the first call, so later calls keep the same event target. Every call
     * then runs class_globals, which resets all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.fileselector");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // In shell mode, class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as an event on this BA. Either way, the fields get their defaults before
        // _initialize sets the paths.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", fileselector.class).invoke(this, new Object[]{null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Starts the list-based picker and returns its wrapper at once. The caller gets the record
     * when the sub reaches ReturnFromResumableSub, which happens after an image row tap or Cancel.
     */
    public Common.ResumableSubWrapper  _api27minusselectfile() throws Exception{
        ResumableSub_API27MinusSelectFile rsub = new ResumableSub_API27MinusSelectFile(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    /**
     * Each resume call runs states until it parks on WaitFor or Sleep and returns. The next resume
     * continues from the stored state, with the awaited results in result.
     */
    public static class ResumableSub_API27MinusSelectFile extends BA.ResumableSub {
        public ResumableSub_API27MinusSelectFile(fileselector parent) {
            this.parent = parent;
        }
        fileselector parent;
        boolean _listed = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The title label shows the folder being listed; the path-label touch
                        // handler later splits this same text to navigate upward.
                        parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        // listfiles builds the rows; the picker waits for its "complete" result
                        // before it starts polling.
                        Common.WaitFor("complete", ba, this, parent._listfiles(parent.currentPath));
                        state = 5;
                        return;
                    case 1:
                        // wait until a file has been picked in the list
                        state = 4;
                        if (Common.Not(parent._select_complete)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 1;
                        // Sleep(0) gives control back to the message loop so row taps and Cancel
                        // can run and set the flag; state 6 then leads back to the check in state
                        // 1.
                        Common.Sleep(ba, this, 0);
                        state = 6;
                        return;
                    case 4:
                        state = -1;
                        parent._select_complete = false;
                        // Cancel leaves no selected item: an empty selection is handed back, as
                        // when nothing is chosen in the content chooser.
                        if (parent.selectedItem.equals("")) {
                            b4xmainpage._pathandfile _pf = new b4xmainpage._pathandfile();
                            _pf.Initialize();
                            Common.ReturnFromResumableSub(this, _pf);
                            return;
                        }
                        // The chosen name is relative to currentPath, which still names the folder
                        // of the tapped row, so the copy reads the file that was shown.
                        Common.ReturnFromResumableSub(this, parent._copytogallery(parent.currentPath, parent.selectedItem));
                        return;
                    case 5:
                        state = 1;
                        // The listing result is kept but not checked; polling starts either way.
                        _listed = (Boolean) result[0];
                        continue;
                    case 6:
                        state = 1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the content-chooser picker, used on SDK 28 and later, and returns its wrapper
     * immediately.
     */
    public Common.ResumableSubWrapper  _api28plusselectfile() throws Exception{
        ResumableSub_API28PlusSelectFile rsub = new ResumableSub_API28PlusSelectFile(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    /**
     * State 0 shows the chooser and parks, 7 stores the event arguments, 1 branches on success, 3
     * copies the file, and 5 returns an empty record.
     */
    public static class ResumableSub_API28PlusSelectFile extends BA.ResumableSub {
        public ResumableSub_API28PlusSelectFile(fileselector parent) {
            this.parent = parent;
        }
        fileselector parent;
        boolean _success = false;
        String _dir = "";
        String _filename = "";
        b4xmainpage._pathandfile _pf = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // The chooser is initialised with event prefix "CC", so its result arrives
                        // as the cc_result event that this sub waits for.
                        parent.contentChooser.Initialize("CC");
                        parent.contentChooser.Show(ba, "image/*", "Choose image");
                        // Only image MIME types are offered; the event's arguments come back in
                        // result on the resume into state 7.
                        Common.WaitFor("cc_result", ba, this, null);
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_success) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        // The chooser's folder and file name go straight to the copy, which writes
                        // the next free ImageN.jpg in the command folder.
                        Common.ReturnFromResumableSub(this, parent._copytogallery(_dir, _filename));
                        return;
                    case 5:
                        // nothing chosen: hand back an empty selection
                        this.state = 6;
                        _pf = new b4xmainpage._pathandfile();
                        _pf.PathName = "";
                        _pf.FileName = "";
                        Common.ReturnFromResumableSub(this, _pf);
                        return;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        // result holds the chooser's success flag, folder and file name, in that
                        // order.
                        _success = (Boolean) result[0];
                        _dir = (String) result[1];
                        _filename = (String) result[2];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * The body is empty; the chooser result is consumed by the waiting API 28+ picker, which reads
     * the same three arguments from its resume call.
     */
    public void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
    }
    /**
     * Keeps the page root and loads the selector layout into it. The label, scroll view and
     * label-panel fields used by the listing and touch handlers come from this layout.
     */
    public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
        pageView = _root1;
        pageView.LoadLayout("FileSelectorLayout.bal",ba);
        Common.LogImpl("523199748", "FS Created", 0);
        return "";
    }
    /**
     * Resets every field to its starting value. It is called from innerInitialize, so _initialize
     * must run after it for currentPath to hold the real folder.
     */
    public String  _class_globals() throws Exception{
        pageView = new B4XViewWrapper();
        xui = new B4XViewWrapper.XUI();
        initialized = false;
        selectedItem = "";
        currentPath = "Storage";
        _select_complete = false;
        // DipToCurrent scales by screen density; for example, on a 2x screen the icon is 150 by
        // 100 pixels.
        imageWidth = Common.DipToCurrent(75);
        imageHeight = Common.DipToCurrent(50);
        permissions = new RuntimePermissions();
        externalDir = "";
        contentChooser = new Phone.ContentChooser();
        _fscancelbutton = new ButtonWrapper();
        _fsimageview = new ImageViewWrapper();
        _fslabel = new LabelWrapper();
        _fsscrollview = new ScrollViewWrapper();
        fileQuality = 0;
        fileWidth = 0;
        fileHeight = 0;
        callerTag = "";
        _fslabelpanel = new PanelWrapper();
        return "";
    }
    /**
     * The body is empty; the "complete" results of listfiles and the pickers are read by the
     * resumable subs that wait for them.
     */
    public void  _complete(boolean _result) throws Exception{
    }
    /**
     * Rebuilds the scroll view with one row per entry in _listdir and completes with true, or
     * shows a message and completes with false when the folder cannot be read. Callers wait for
     * this result before deciding whether to keep a new currentPath.
     */
    public Common.ResumableSubWrapper  _listfiles(String _listdir) throws Exception{
        ResumableSub_ListFiles rsub = new ResumableSub_ListFiles(this, _listdir);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    /**
     * Row i sits at y = 5 dip + i * imageHeight. Its panel, icon and label get tags i, i+10 and
     * i+30, so PathLabel_Click can spot the back row by its label tag of 30.
     */
    public static class ResumableSub_ListFiles extends BA.ResumableSub {
        public ResumableSub_ListFiles(fileselector parent, String _listdir) {
            this.parent = parent;
            this._listdir = _listdir;
        }
        fileselector parent;
        String _listdir;
        int limit9;
        int step9;
        boolean _success = false;
        List _files = null;
        int _n = 0;
        int _i = 0;
        PanelWrapper _filespanel = null;
        ImageViewWrapper _folderimageview = null;
        LabelWrapper _pathlabel = null;
        String _lselectedfile = "";
        GradientDrawable _plgd = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // ListFilesAsync reports a success flag and a list of names; both are read
                        // in state 42 before any row is built.
                        Common.WaitFor("complete", ba, this, Common.File.ListFilesAsync(ba, _listdir));
                        state = 42;
                        return;
                    case 1:
                        state = 4;
                        // An uninitialised list is treated like a failure, so an unreadable folder
                        // never reaches the row-building steps and the old rows stay on screen.
                        if (Common.Not(_success) || Common.Not(_files.IsInitialized())) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The message names the folder that failed; the sub then completes with
                        // false and builds no rows.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Can't access files: " + Common.CRLF + _listdir),
                                BA.ObjectToCharSequence(" Folder not accessible"), ba);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 5;
                        _n = _files.getSize();
                        parent._clearscrollview(parent._fsscrollview);
                        // The height leaves room for the back row, n file rows and a quarter row
                        // of slack. For example, with imageHeight 100 px and 3 files, the height
                        // is 100 * 4 + 25 = 425 px.
                        parent._fsscrollview.getPanel().setHeight((int) (parent.imageHeight * (_n + 1) + parent.imageHeight / 4.0));
                        continue;
                    case 5:
                        // entry 0 is the "back" row, entries 1..n are the files
                        state = 41;
                        step9 = 1;
                        // _i runs from 0 to n inclusive, so n files give n+1 rows; an empty folder
                        // still gets the back row.
                        limit9 = _n;
                        _i = 0;
                        state = 43;
                        continue;
                    case 7:
                        state = 8;
                        _filespanel = new PanelWrapper();
                        _filespanel.Initialize(ba, "FilesPanel");
                        _filespanel.setColor(Colors.Black);
                        _filespanel.setPadding(new int[]{Common.DipToCurrent(4), Common.DipToCurrent(4), Common.DipToCurrent(4), Common.DipToCurrent(4)});
                        _filespanel.setTag(_i);
                        _folderimageview = new ImageViewWrapper();
                        _folderimageview.Initialize(ba, "FolderIV");
                        _folderimageview.setColor(Colors.Black);
                        _folderimageview.setPadding(new int[]{Common.DipToCurrent(4), Common.DipToCurrent(4), Common.DipToCurrent(4), Common.DipToCurrent(4)});
                        _folderimageview.setTag(_i + 10);
                        _folderimageview.setGravity(Gravity.CENTER);
                        _pathlabel = new LabelWrapper();
                        _pathlabel.Initialize(ba, "PathLabel");
                        _pathlabel.setColor(Colors.Black);
                        _pathlabel.setPadding(new int[]{Common.DipToCurrent(4), Common.DipToCurrent(2), Common.DipToCurrent(4), Common.DipToCurrent(4)});
                        _pathlabel.setGravity(Gravity.CENTER_VERTICAL);
                        _pathlabel.setTextColor(Colors.White);
                        _pathlabel.setTag(_i + 30);
                        continue;
                    case 8:
                        state = 13;
                        if (_i != 0) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 13;
                        // selectedItem holds the name of the row being built; every non-image
                        // branch clears it again.
                        parent.selectedItem = BA.ObjectToString(_files.Get(_i - 1));
                        continue;
                    case 13:
                        state = 14;
                        // Extensions are matched in lower case, so "PHOTO.JPG" counts as an image.
                        _lselectedfile = parent.selectedItem.toLowerCase();
                        continue;
                    case 14:
                        state = 40;
                        if (_i == 0) {
                            state = 16;
                            continue;
                        }
                        // IsDirectory is tested against currentPath, not _listdir; every shown
                        // caller lists currentPath, which keeps the two equal.
                        if (Common.File.IsDirectory(parent.currentPath, parent.selectedItem)) {
                            state = 29;
                            continue;
                        }
                        state = 31;
                        continue;
                    case 16:
                        state = 17;
                        // Assets icons are stretched to imageWidth by imageHeight, because the
                        // aspect-ratio flag is false.
                        _folderimageview.setBitmap(Common.LoadBitmapResize(Common.File.getDirAssets(), "folderBack.jpg", parent.imageWidth, parent.imageHeight, false).getObject());
                        continue;
                    case 17:
                        state = 22;
                        // n below 1 means the folder is empty, and the back row says so.
                        if (_n < 1) {
                            state = 19;
                            continue;
                        }
                        state = 21;
                        continue;
                    case 19:
                        state = 22;
                        _pathlabel.setText(BA.ObjectToCharSequence("(Empty Folder)" + Common.CRLF + "Back/ Parent folder"));
                        continue;
                    case 21:
                        state = 22;
                        _pathlabel.setText(BA.ObjectToCharSequence("Back/ Parent folder"));
                        continue;
                    case 22:
                        state = 27;
                        // The back row is enabled everywhere except the external root and "/",
                        // where it is greyed and disabled.
                        if (!parent.currentPath.equals(Common.File.getDirRootExternal()) && !parent.currentPath.equals("/")) {
                            state = 26;
                            continue;
                        }
                        state = 24;
                        continue;
                    case 24:
                        // already at the top: the back row is disabled
                        state = 27;
                        _pathlabel.setEnabled(false);
                        _pathlabel.setTextColor(Colors.LightGray);
                        continue;
                    case 26:
                        state = 27;
                        _pathlabel.setEnabled(true);
                        _pathlabel.setTextColor(Colors.White);
                        continue;
                    case 27:
                        state = 40;
                        // Clearing selectedItem here keeps the back row from leaving a file name
                        // behind.
                        parent.selectedItem = "";
                        continue;
                    case 29:
                        state = 40;
                        // Folder rows show the folder icon and the folder name; PathLabel_Click
                        // later combines that label text with currentPath.
                        _folderimageview.setBitmap(Common.LoadBitmapResize(Common.File.getDirAssets(), "Folder.jpg", parent.imageWidth, parent.imageHeight, false).getObject());
                        _pathlabel.setText(BA.ObjectToCharSequence(_files.Get(_i - 1)));
                        parent.selectedItem = "";
                        continue;
                    case 31:
                        state = 32;
                        _pathlabel.setText(BA.ObjectToCharSequence(parent.selectedItem));
                        continue;
                    case 32:
                        state = 39;
                        // Only jpg, png, gif, tiff and jpeg count as images; .txt gets its own
                        // icon and anything else gets the unknown icon.
                        if (!_lselectedfile.endsWith(".jpg") && !_lselectedfile.endsWith(".png")
                                && !_lselectedfile.endsWith(".gif") && !_lselectedfile.endsWith(".tiff")
                                && !_lselectedfile.endsWith(".jpeg")) {
                            if (_lselectedfile.endsWith(".txt")) {
                                state = 36;
                                continue;
                            }
                            state = 38;
                            continue;
                        }
                        state = 34;
                        continue;
                    case 34:
                        // image files show a thumbnail of themselves
                        state = 39;
                        _folderimageview.setGravity(Gravity.CENTER);
                        // The thumbnail is loaded from the file itself, scaled to fit the 75 x 50
                        // dip icon. A file that does not decode (a TIFF or a damaged image) is
                        // shown as an unknown file, so the listing goes on.
                        try {
                            _folderimageview.setBitmap(Common.LoadBitmapResize(parent.currentPath, parent.selectedItem, parent.imageWidth, parent.imageHeight, false).getObject());
                        } catch (Exception e) {
                            // The jump goes to the unknown-file branch, which also clears
                            // selectedItem.
                            state = 38;
                        }
                        continue;
                    case 36:
                        state = 39;
                        _folderimageview.setBitmap(Common.LoadBitmapResize(Common.File.getDirAssets(), "Text.jpg", parent.imageWidth, parent.imageHeight, false).getObject());
                        parent.selectedItem = "";
                        continue;
                    case 38:
                        state = 39;
                        _folderimageview.setBitmap(Common.LoadBitmapResize(Common.File.getDirAssets(), "Unknown.jpg", parent.imageWidth, parent.imageHeight, false).getObject());
                        parent.selectedItem = "";
                        continue;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 44;
                        // The icon fills the first imageWidth pixels of the row, and the label
                        // takes the rest of the scroll view's width.
                        _filespanel.AddView(_folderimageview.getObject(), 0, 0, parent.imageWidth, parent.imageHeight);
                        _filespanel.AddView(_pathlabel.getObject(), parent.imageWidth, 0, parent._fsscrollview.getWidth() - parent.imageWidth, parent.imageHeight);
                        _plgd = new GradientDrawable();
                        // Each label gets its own gradient, from light to dark gray, with 5 dip
                        // corners.
                        _plgd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                                new int[]{Colors.LightGray, Colors.DarkGray});
                        _plgd.setCornerRadius(Common.DipToCurrent(5));
                        _pathlabel.setBackground(_plgd.getObject());
                        // Rows are inset 5 dip from each side and stacked without gaps; for
                        // example, row 2 starts at 5 dip + 2 * imageHeight.
                        parent._fsscrollview.getPanel().AddView(_filespanel.getObject(), Common.DipToCurrent(5),
                                Common.DipToCurrent(5) + _i * parent.imageHeight,
                                parent._fsscrollview.getWidth() - Common.DipToCurrent(10), parent.imageHeight);
                        continue;
                    case 41:
                        state = -1;
                        // Completes with true once all n+1 rows are added; waiting subs read this
                        // value as their listing result.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 42:
                        state = 1;
                        _success = (Boolean) result[0];
                        _files = (List) result[1];
                        continue;
                    case 43:
                        state = 41;
                        // The step is set to +1 in state 5, so rows are built while _i <= n.
                        if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) {
                            state = 7;
                        }
                        continue;
                    case 44:
                        state = 43;
                        _i = _i + 0 + step9;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
    /**
     * Runs the BA setup and field defaults, then points currentPath at the app's external folder
     * and marks the page as initialised.
     */
    public Object  _initialize(BA _ba) throws Exception{
        innerInitialize(_ba);
        // An empty subfolder name gives the app-specific external folder itself, which becomes
        // both externalDir and the start folder.
        externalDir = permissions.GetSafeDirDefaultExternal("");
        currentPath = externalDir;
        initialized = true;
        return this;
    }
    /**
     * Removes views from the last index down to 0, so each removal leaves the lower indices in
     * place. An empty panel skips the loop and only has its height reset.
     */
    public String  _clearscrollview(ScrollViewWrapper _scrollview) throws Exception{
        int _i = 0;
        int step152;
        int limit152;

        {
            step152 = -1;
            limit152 = 0;
            _i = _scrollview.getPanel().getNumberOfViews() - 1;
            for (; (step152 > 0 && _i <= limit152) || (step152 < 0 && _i >= limit152); _i = 0 + _i + step152) {
                _scrollview.getPanel().RemoveViewAt(_i);
            }
        }
        // Height 0 drops the old scroll extent; ListFiles sets the new height right after
        // clearing.
        _scrollview.getPanel().setHeight(0);
        return "";
    }
    /**
     * Copies the file unchanged into the main page's command folder under the first free name, and
     * returns that folder and name.
     */
    public b4xmainpage._pathandfile  _copytogallery(String _fromdir,String _fromfile) throws Exception{
        String _lfilename = "";
        int _n = 0;
        b4xmainpage._pathandfile _pf = null;

        // find the first free ImageN.jpg name in the target folder
        _lfilename = "Image"+BA.NumberToString(0)+".jpg";
        // Tries Image0.jpg, Image1.jpg and so on until one is missing. For example, with Image0
        // and Image1 present, the copy becomes Image2.jpg. The .jpg name is used whatever the
        // source format.
        while (Common.File.Exists(b4xpages._mainpage(ba).commandFolder,_lfilename)) {
            _n = _n+1;
            _lfilename = "Image"+BA.NumberToString(_n)+".jpg";
        }
        Common.File.Copy(_fromdir,_fromfile,b4xpages._mainpage(ba).commandFolder,_lfilename);
        _pf = new b4xmainpage._pathandfile();
        _pf.PathName = b4xpages._mainpage(ba).commandFolder;
        _pf.FileName = _lfilename;
        return _pf;
    }
    public String  _filespanel_click() throws Exception{
        // Sender is the tapped row panel; its tag is the row index, which is only logged.
        PanelWrapper _panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Sender(ba));
        Common.LogImpl("524051714", "FPC: " + BA.ObjectToString(_panel.getTag()), 0);
        return "";
    }
    public String  _folderiv_click() throws Exception{
        // Sender is a row icon; its tag is the row index plus 10.
        ImageViewWrapper _imageview = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) Common.Sender(ba));
        Common.LogImpl("523986178", "FIVC: " + BA.ObjectToString(_imageview.getTag()), 0);
        return "";
    }
    /**
     * On the list route, Cancel ends the wait with an empty record. On the chooser route nothing
     * polls the flag, and SelectFile resets it on the next call.
     */
    public String  _fscancelbutton_click() throws Exception{
        Common.LogImpl("524182785", "Cancel pressed", 0);
        // Ends the API 27- wait with no selected item.
        selectedItem = "";
        _select_complete = true;
        // The caller page is shown here and again by SelectFile when the picker completes.
        b4xpages._showpage(ba, callerTag);
        return "";
    }
    public String  _fscancelbutton_longclick() throws Exception{
        return "";
    }
    public String  _fsimageview_click() throws Exception{
        Common.LogImpl("524576001", "FSIM clicked", 0);
        return "";
    }
    public String  _fsimageview_longclick() throws Exception{
        return "";
    }
    /**
     * Each touch event on the label panel starts a fresh navigation sub; _action is never read, so
     * any touch action can change the folder.
     */
    public void  _fslabelpanel_touch(int _action,float _x,float _y) throws Exception{
        new ResumableSub_FSLabelPanel_Touch(this,_action,_x,_y).resume(ba, null);
    }
    /**
     * Turns a touch on the path label into a jump to the ancestor folder whose name lies under the
     * touch point.
     */
    public static class ResumableSub_FSLabelPanel_Touch extends BA.ResumableSub {
        public ResumableSub_FSLabelPanel_Touch(fileselector parent,int _action,float _x,float _y) {
            this.parent = parent;
            this._action = _action;
            this._x = _x;
            this._y = _y;
        }
        fileselector parent;
        int _action;
        float _x;
        float _y;
        String _selection = "";
        String _previous = "";
        boolean _listed = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // the touched x position selects the part of the path up to that point
                        state = 1;
                        // _x is truncated to whole pixels before it is compared with the measured
                        // text widths.
                        _selection = parent._trimpathtowidth(parent._fslabel.getText(),(int) (_x));
                        continue;
                    case 1:
                        state = 6;
                        // "/storage" and "/" are not listed; a touch on them leaves the folder and
                        // rows unchanged.
                        if (!_selection.equals("/storage") && !_selection.equals("/")) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        // The old path is kept so that a failed listing can be undone in state 7.
                        _previous = parent.currentPath;
                        parent.currentPath = _selection;
                        continue;
                    case 5:
                        state = 6;
                        return;
                    case 6:
                        state = -1;
                        // The listing also runs when the trimmed path equals the current one,
                        // which simply rebuilds the same rows.
                        parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        Common.WaitFor("complete", ba, this, parent._listfiles(parent.currentPath));
                        state = 7;
                        return;
                    case 7:
                        state = -1;
                        _listed = (Boolean) result[0];
                        // A folder that cannot be listed is left again, so currentPath matches the
                        // rows still shown.
                        if (!_listed) {
                            parent.currentPath = _previous;
                            parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        }
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
    public String  _fspanel_click() throws Exception{
        Common.LogImpl("524444929", "FSPanelclicked", 0);
        return "";
    }
    public String  _fspanel_longclick() throws Exception{
        return "";
    }
    public String  _fspanel_touch(int _action,float _x,float _y) throws Exception{
        return "";
    }
    public String  _fsscrollview_scrollchanged(int _position) throws Exception{
        return "";
    }
    public String  _imagepreviewimageview_longclick() throws Exception{
        return "";
    }
    /**
     * Returns the shortest leading part of _path, cut at "/" boundaries, whose text width exceeds
     * _width, or _path unchanged if the whole path fits. For example, "/storage/emulated/0" splits
     * into "", "storage", "emulated" and "0", and a touch inside "/storage" yields "/storage".
     */
    public String  _trimpathtowidth(String _path,int _width) throws Exception{
        String[] _bits = _split(_path, "/");
        int _last = _bits.length - 1;
        String _separator = "";
        String _newpath = "";
        int _n = 0;
        // grow the path part by part until it no longer fits in the given width
        while (_n <= _last) {
            _newpath = _newpath + _separator + _bits[_n];
            // Width is measured with the label's own typeface and text size so it matches the
            // drawn text; the label's padding is not subtracted.
            if (_measuretextwidth(_newpath,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), _fslabel.getTypeface()),
                    _fslabel.getTextSize()) > _width) {
                _path = _newpath;
                break;
            }
            _n++;
            _separator = "/";
        }
        return _path;
    }
    /**
     * Measures text width in pixels through a canvas on a tiny 2 by 2 dip bitmap; the bitmap is
     * needed only to create the canvas, and the result is truncated to int.
     */
    public int  _measuretextwidth(String _text,TypefaceWrapper _typeface,float _textsize) throws Exception{
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        _bmp.InitializeMutable(Common.DipToCurrent(2), Common.DipToCurrent(2));
        CanvasWrapper _canvas = new CanvasWrapper();
        _canvas.Initialize2(_bmp.getObject());
        return (int) _canvas.MeasureStringWidth(_text, _typeface.getObject(), _textsize);
    }
    /**
     * Splits on a one-character separator and keeps empty parts; for example, "/a//b/" gives "",
     * "a", "", "b" and "". The start moves one character past each match, so a longer separator
     * would leave its tail in the next part.
     */
    public String[]  _split(String _text,String _separator) throws Exception{
        int _i = 0;
        List _parts = new List();
        _parts.Initialize();
        int _start = 0;
        while (true) {
            int _index = _text.indexOf(_separator, _start);
            if (_index == -1) {
                break;
            }
            _parts.Add(_text.substring(_start, _index));
            _start = _index + 1;
        }
        _parts.Add(_text.substring(_start, _text.length()));
        String[] _result = new String[_parts.getSize()];
        Arrays.fill(_result, "");
        int _last = _parts.getSize() - 1;
        for (; _i <= _last; _i++) {
            _result[_i] = BA.ObjectToString(_parts.Get(_i));
        }
        return _result;
    }
    /**
     * Loads a scaled bitmap from _fromdir/_fromfile and writes it as JPEG at quality _mquality (0
     * to 100) to _todir/_tofile. _mkeepformat is passed as the keep-aspect-ratio flag of
     * InitializeResize.
     */
    public String  _resizeimage(String _fromdir,String _fromfile,int _mwidth,int _mheight,int _mquality,boolean _mkeepformat,String _todir,String _tofile) throws Exception{
        CanvasWrapper.BitmapWrapper _bmp = null;
        File.OutputStreamWrapper _out = null;
        _bmp = new CanvasWrapper.BitmapWrapper();
        _bmp.InitializeResize(_fromdir,_fromfile,_mwidth,_mheight,_mkeepformat);
        _out = new File.OutputStreamWrapper();
        // Append is false, so an existing target file is replaced.
        _out = Common.File.OpenOutput(_todir,_tofile,false);
        _bmp.WriteToStream(_out.getObject(),_mquality,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
        _out.Flush();
        _out.Close();
        return "";
    }
    /**
     * Handles a tap on any row label. The back row moves up, a folder row moves in, an image file
     * completes the selection, and other files are refused. It returns the selected name, or ""
     * after navigation.
     */
    public Common.ResumableSubWrapper  _pathlabel_click() throws Exception{
        ResumableSub_PathLabel_Click rsub = new ResumableSub_PathLabel_Click(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    public static class ResumableSub_PathLabel_Click extends BA.ResumableSub {
        public ResumableSub_PathLabel_Click(fileselector parent) {
            this.parent = parent;
        }
        fileselector parent;
        LabelWrapper _l = null;
        boolean _listed = false;
        String _lselectedfile = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _l = new LabelWrapper();
                        _l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Sender(ba));
                        // Cleared first, so a tap that does not pick an image never leaves an old
                        // name behind for the polling picker.
                        parent.selectedItem = "";
                        continue;

                    case 1:
                        // tag 30 marks the "back" row
                        this.state = 20;
                        if (30.0 == BA.ObjectToNumber(_l.getTag())) {
                            this.state = 3;
                            continue;
                        }
                        if (Common.File.IsDirectory(parent.currentPath,_l.getText())) {
                            this.state = 11;
                            continue;
                        }
                        this.state = 13;
                        continue;

                    case 3:
                        this.state = 4;
                        continue;

                    case 4:
                        this.state = 9;
                        // Stops at the external root, "/storage" and "/". Anywhere else the last
                        // segment is cut; for example, "/storage/emulated/0/DCIM" becomes
                        // "/storage/emulated/0".
                        if (!parent.currentPath.equals(Common.File.getDirRootExternal()) && !parent.currentPath.equals("/storage") && !parent.currentPath.equals("/")) {
                            this.state = 6;
                        }
                        continue;

                    case 6:
                        this.state = 9;
                        parent.currentPath = parent.currentPath.substring(0,parent.currentPath.lastIndexOf("/"));
                        continue;

                    case 9:
                        this.state = 20;
                        parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        // The parent folder is relisted; its result is read in state 21 but not
                        // acted on.
                        Common.WaitFor("complete", ba, this, parent._listfiles(parent.currentPath));
                        this.state = 21;
                        return;

                    case 11:
                        this.state = 20;
                        // The label text is the folder name set in ListFiles, so combining it with
                        // currentPath names the tapped folder.
                        parent.currentPath = Common.File.Combine(parent.currentPath,_l.getText());
                        parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        Common.WaitFor("complete", ba, this, parent._listfiles(parent.currentPath));
                        this.state = 22;
                        return;

                    case 13:
                        this.state = 14;
                        parent.selectedItem = _l.getText();
                        _lselectedfile = parent.selectedItem.toLowerCase();
                        continue;

                    case 14:
                        this.state = 19;
                        if (_lselectedfile.endsWith(".jpg") || _lselectedfile.endsWith(".png") || _lselectedfile.endsWith(".gif") || _lselectedfile.endsWith(".tiff") || _lselectedfile.endsWith(".jpeg")) {
                            this.state = 16;
                        } else {
                            this.state = 18;
                        }
                        continue;

                    case 16:
                        this.state = 19;
                        // This is what ends the list-based picker's poll; selectedItem keeps the
                        // file name for the copy.
                        parent._select_complete = true;
                        continue;

                    case 18:
                        this.state = 19;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Invalid file type - Please re-select"),BA.ObjectToCharSequence("Invalid Type"),ba);
                        // Cleared so the refused file cannot be copied when the poll later ends.
                        parent.selectedItem = "";
                        continue;

                    case 19:
                        this.state = 20;
                        continue;

                    case 20:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this,parent.selectedItem);
                        return;

                    case 21:
                        this.state = 20;
                        _listed = (boolean) result[0];
                        Common.ReturnFromResumableSub(this,"");
                        return;

                    case 22:
                        this.state = 20;
                        _listed = (boolean) result[0];
                        // A folder that cannot be listed is left again, so currentPath matches the
                        // rows still shown.
                        if (!_listed) {
                            parent.currentPath = parent.currentPath.substring(0,parent.currentPath.lastIndexOf("/"));
                            parent._fslabel.setText(BA.ObjectToCharSequence(parent.currentPath));
                        }
                        Common.ReturnFromResumableSub(this,"");
                        return;

                    default:
                        continue;
                }
            }
        }
    }
    /**
     * Stores the requested quality, size and caller page, clears the completion flag, then runs
     * one of the two pickers and completes with its path-and-file record.
     */
    public Common.ResumableSubWrapper  _selectfile(int _quality,int _width,int _height,String _caller) throws Exception{
        ResumableSub_SelectFile rsub = new ResumableSub_SelectFile(this,_quality,_width,_height,_caller);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    public static class ResumableSub_SelectFile extends BA.ResumableSub {
        public ResumableSub_SelectFile(fileselector parent,int _quality,int _width,int _height,String _caller) {
            this.parent = parent;
            this._quality = _quality;
            this._width = _width;
            this._height = _height;
            this._caller = _caller;
        }
        fileselector parent;
        int _quality;
        int _width;
        int _height;
        String _caller;
        Phone _p = null;
        b4xmainpage._pathandfile _fileselection = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        parent.fileQuality = _quality;
                        parent.fileWidth = _width;
                        parent.fileHeight = _height;
                        parent.callerTag = _caller;
                        // Reset here so a flag left true by an earlier Cancel or chooser run does
                        // not end the next list-based wait at once.
                        parent._select_complete = false;
                        _p = new Phone();
                        continue;

                    case 1:
                        // SDK 28 and later use the content chooser, older ones the built-in list
                        this.state = 6;
                        // switchObjectToInt returns 0 when true equals SDK > 27, so case 0 covers
                        // SDK 28 and later and the default branch covers SDK 27 and below.
                        switch (BA.switchObjectToInt(true, Phone.getSdkVersion() > 27)) {
                            case 0:
                                this.state = 3;
                                continue;
                            default:
                                this.state = 5;
                                continue;
                        }

                    case 3:
                        this.state = 6;
                        // The UDP service's flag is set before the picker starts and cleared in
                        // state 7 or 8 when it completes.
                        alarmudpservice._fileselectinprogress = true;
                        Common.WaitFor("complete", ba, this, parent._api28plusselectfile());
                        this.state = 7;
                        return;
                    case 5:
                        this.state = 6;
                        alarmudpservice._fileselectinprogress = true;
                        Common.WaitFor("complete", ba, this, parent._api27minusselectfile());
                        this.state = 8;
                        return;
                    case 6:
                        this.state = -1;
                        continue;

                    case 7:
                        this.state = 6;
                        // The caller page is shown before the record is returned, on both the
                        // chooser and the list route.
                        _fileselection = (b4xmainpage._pathandfile) result[0];
                        alarmudpservice._fileselectinprogress = false;
                        b4xpages._showpage(ba,_caller);
                        Common.ReturnFromResumableSub(this,_fileselection);
                        return;

                    case 8:
                        this.state = 6;
                        _fileselection = (b4xmainpage._pathandfile) result[0];
                        alarmudpservice._fileselectinprogress = false;
                        b4xpages._showpage(ba,_caller);
                        Common.ReturnFromResumableSub(this,_fileselection);
                        return;

                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Only B4XPAGE_CREATED and INITIALIZE are dispatched directly here; any other name gives
     * SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender so that Sender(ba) inside the called sub can return it.
        BA.senderHolder.set(sender);
        return BA.fastSubCompare(sub, "B4XPAGE_CREATED") ? _b4xpage_created((B4XViewWrapper) args[0])
                : BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
    }
}
