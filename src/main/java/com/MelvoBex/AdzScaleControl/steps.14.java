package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IME;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper rootView = null;
    public boolean isLoading = false;
    public int itemCount = 0;
    public customlistview _steplistclv = null;
    public int currentIndex = 0;
    public int itemHeight = 0;
    public int itemWidth = 0;
    public IME ime = null;
    public b4xdialog dialog = null;

    public static class _programmesteps {
        public boolean IsInitialized;
        public int Commandtype;
        public int [] Data;
        public int X;
        public int Y;
        public int Dwell;
        public String Text;
        public String Filepath;
        public String FileName;

        public void Initialize() {
            IsInitialized = true;
            Commandtype = 0;
            // Data always starts with five zeroed slots.
            Data = new int[5];
            X = 0;
            Y = 0;
            Dwell = 0;
            Text = "";
            Filepath = "";
            FileName = "";
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _signscreensize {
        public boolean IsInitialized;
        public int Width;
        public int Height;
        public void Initialize() {
            IsInitialized = true;
            Width = 0;
            Height = 0;
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
public static class _expandableitemdata {
    public boolean IsInitialized;
    public int CollapsedHeight;

    public Object Value;

    public int ExpandedHeight;
    public boolean Expanded;
    public void Initialize() {
        IsInitialized = true;
        CollapsedHeight = 0;
        ExpandedHeight = 0;
        Value = new Object();
        Expanded = false;
    }
    @Override
    public String toString() {
        return BA.TypeToString(this, false);
    }
}
public static class ResumableSub_B4XPage_Created extends BA.ResumableSub {
public ResumableSub_B4XPage_Created(steps parent,
        B4XViewWrapper Root1) {
        this.parent = parent;
        this.Root1 = Root1;
    }
 steps parent;
 B4XViewWrapper Root1;
int limit5;
int step5;
int _i = 0;
B4XViewWrapper _item = null;

@Override
public void resume(BA ba, Object[] result)  throws Exception{
while (true) {
    switch (state) {
      case -1:
        return;
case 0:
this.state = 1;
parent.rootView = Root1;
parent.rootView.LoadLayout("StepsList",ba);
// isLoading stays true for the whole fill, including across each suspension, and is cleared only
// after the loop ends.
parent.isLoading = parent.__c.True;
// Clearing first makes a repeated call rebuild the list instead of appending to it.
parent._steplistclv._clear();
if (true) break;

case 1:
// loop over all items, one per step
this.state = 4;
step5 = 1;
limit5 = (int) (parent.itemCount-1);
_i = (int) (0) ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
// currentIndex follows the row being built and ends at itemCount-1.
parent.currentIndex = _i;
_item = new B4XViewWrapper();
_item = parent.createItem(parent.__c.Colors.LightGray,_i,parent.itemWidth,parent.itemHeight);
parent._steplistclv._add(_item,parent.wrapValue((Object)("some value")));
// Sleep(0) followed by return suspends this sub. Resume is called again later and continues at
// state 7, so pending UI messages run between rows.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 7;
return;
case 7:
this.state = 6;
 if (true) break;

case 6:
this.state = 5;
_i = ((int)(0 + _i + step5)) ;
 if (true) break;

case 5:
this.state = 4;
// With itemCount of zero, limit5 is -1 and the body never runs. step5 is fixed at 1, so only the
// ascending test can pass.
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 3;
 if (true) break;

case 4:
// State -1 makes any later resume return at once.
this.state = -1;
parent.isLoading = parent.__c.False;
parent.ime.Initialize("");
parent.dialog._initialize(ba,Root1);
parent.dialog._title = "Please enter a filename";
if (true) break;

            }
        }
    }
}

}
