package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example3.customlistview;
import java.util.Arrays;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public String alarmInfoKey = "";
    public int stepCount = 0;
    public _programmesteps[] programSteps = null;
    public int noCommandType = 0;
    public int fileCommandType = 0;
    public int rotationDataIndex = 0;
    public int screenColourDataIndex = 0;
    public String fieldSeparator = "";
    public String lineSeparator = "";
    public customlistview _steplistclv = null;
    public int selectedIndex = 0;
    public int itemHeight = 0;
    public int signScreenSize = 0;
    public alarmudpservice alarmService = null;
    public b4xpages pages = null;

    public  String loadSteps(String fileName) throws Exception {
        if (fileName == null || fileName.equals("")) {
            handleError();
        } else {
            if (!__c.File.Exists(pages._mainpage(ba).commandFolder, fileName)) {
                handleError();
            } else {
                File.TextReaderWrapper reader = new File.TextReaderWrapper();
                reader.Initialize(__c.File.OpenInput(pages._mainpage(ba).commandFolder, fileName).getObject());
                String[] lines = splitText(reader.ReadAll(), lineSeparator);
                // The file must hold exactly stepCount lines, or the steps already in memory are
                // left unchanged.
                if (lines.length == stepCount) {
                    String[] fields = new String[0];
                    Arrays.fill(fields, "");
                    // programSteps must already hold stepCount entries, because loading fills
                    // existing entries and does not create new ones.
                    int limit = (int) (lines.length - 1.0);
                    int index = 0;
                    while (index <= limit) {
                        fields = splitText(lines[index], fieldSeparator);
                        // Each line has 12 fields: command type, five data values, X, Y, dwell,
                        // text, file path and file name. This is the same order saveSteps writes.
                        if (fields.length == 12) {
                            // Numbers are parsed as doubles and then truncated, so "3.7" loads as
                            // 3.
                            programSteps[index].Commandtype = (int) Double.parseDouble(fields[0]);
                            programSteps[index].Data = new int[]{
                                    (int) Double.parseDouble(fields[1]),
                                    (int) Double.parseDouble(fields[2]),
                                    (int) Double.parseDouble(fields[3]),
                                    (int) Double.parseDouble(fields[4]),
                                    (int) Double.parseDouble(fields[5])
                            };
                            programSteps[index].X = (int) Double.parseDouble(fields[6]);
                            programSteps[index].Y = (int) Double.parseDouble(fields[7]);
                            programSteps[index].Dwell = (int) Double.parseDouble(fields[8]);
                            programSteps[index].Text = fields[9];
                            programSteps[index].Filepath = fields[10];
                            programSteps[index].FileName = fields[11];
                        } else {
                            // A malformed line is reported but the loop goes on, so the lines
                            // before and after it are still loaded.
                            handleError();
                        }
                        index++;
                    }
                } else {
                    handleError();
                }
            }
        }
        return "";
    }

    public  String _rotationspinner_itemclick(int p, Object selected) throws Exception {
        // A selectedIndex of -1 means no step is expanded, so there is nothing to update.
        if (selectedIndex >= 0) {
            programSteps[selectedIndex].Data[rotationDataIndex] = p;
        }
        return "";
    }

    public  boolean saveSteps(String fileName) throws Exception {
        boolean commandTypeChanged = false;
        String separator = "";
        String stepString = "";
        int limit = (int) (stepCount - 1.0);
        int index = 0;
        while (index <= limit) {
            // The result is true if any step has a command type other than noCommandType.
            if (programSteps[index].Commandtype != noCommandType) {
                commandTypeChanged = true;
            }
            if (programSteps[index].Commandtype == fileCommandType) {
                programSteps[index].Filepath.replace(":", "*");
                programSteps[index].FileName.replace(":", "*");
            } else {
                String filePath = programSteps[index].Filepath;
                String fileName1 = programSteps[index].FileName;
            }
            // The separator is empty before the first step, so lines are joined with no leading or
            // trailing lineSeparator. Text or names containing a separator change the field count
            // on reload.
            stepString = stepString + separator +
                    BA.NumberToString(programSteps[index].Commandtype) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Data[0]) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Data[1]) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Data[2]) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Data[3]) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Data[4]) + fieldSeparator +
                    BA.NumberToString(programSteps[index].X) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Y) + fieldSeparator +
                    BA.NumberToString(programSteps[index].Dwell) + fieldSeparator +
                    programSteps[index].Text + fieldSeparator +
                    programSteps[index].Filepath + fieldSeparator +
                    programSteps[index].FileName;
            separator = lineSeparator;
            index++;
        }
        // If stepCount is 0, nothing is written and any existing file is kept.
        if (!stepString.equals("")) {
            File.TextWriterWrapper writer = new File.TextWriterWrapper();
            // Passing false overwrites the file instead of appending to it.
            writer.Initialize(__c.File.OpenOutput(pages._mainpage(ba).commandFolder, fileName, false).getObject());
            writer.Write(stepString);
            writer.Close();

            alarmudpservice._alarminfo alarmInfo = new alarmudpservice._alarminfo();
            alarmInfo.Initialize();
            alarmInfo = (alarmudpservice._alarminfo) alarmudpservice.alarmInfoMap.Get(alarmInfoKey);
            // The command file name is recorded only if this key already has an entry. SetAlarmMap
            // is called either way.
            if (alarmInfo != null) {
                alarmInfo.CommandFileName = fileName;
                alarmudpservice.alarmInfoMap.Put(alarmInfoKey, alarmInfo);
            }
            __c.CallSubNew(ba, alarmService.getObject(), "SetAlarmMap");
        } else {
            __c.LogImpl("59044036", "Nothing to save", 0);
        }
        return commandTypeChanged;
    }

    public  String _screencolourspinner_itemclick(int p, Object selected) throws Exception {
        // This assumes a step is expanded, so selectedIndex must not be -1.
        programSteps[selectedIndex].Data[screenColourDataIndex] = p;
        return "";
    }

    // Tapping the expanded step collapses it; tapping another step expands it and collapses the previous one.
    public  String highlightStep(int index) throws Exception {
        if (index == selectedIndex) {
            _steplistclv._resizeitem(index, itemHeight);
            selectedIndex = -1;
            return "";
        }
        if (selectedIndex != -1) {
            _steplistclv._resizeitem(selectedIndex, itemHeight);
        }
        _steplistclv._resizeitem(index, signScreenSize);
        int scrollIndex = 0;
        // The list scrolls so that three steps stay above the expanded one. For example, index 5
        // scrolls to item 2. Indices 0 to 2 do not scroll.
        if (index > 2) {
            scrollIndex = (int) (index - 3.0);
            _steplistclv._scrolltoitem(scrollIndex);
        }
        selectedIndex = index;
        return "";
    }

    public  Common.ResumableSubWrapper sendBinaryFile(b4xmainpage._pathandfile pf, String cmd, boolean isLastFile) throws Exception {
        ResumableSub_SendBinaryFile resumableSub = new ResumableSub_SendBinaryFile(this, pf, cmd, isLastFile);
        // This runs the sub until its first wait. The caller gets the wrapper and can wait for it
        // to finish.
        resumableSub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
                new Common.ResumableSubWrapper(), resumableSub);
    }

    public Common.ResumableSubWrapper sendBinaryFileBlocks(b4xmainpage._pathandfile pf) throws Exception {
        ResumableSub_SendBinaryFileBlocks resumableSub = new ResumableSub_SendBinaryFileBlocks(this, pf);
        // This starts immediately, like sendBinaryFile, and returns the wrapper so the caller can
        // wait for completion.
        resumableSub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
                new Common.ResumableSubWrapper(), resumableSub);
    }
}
