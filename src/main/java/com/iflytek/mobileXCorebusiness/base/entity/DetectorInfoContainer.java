/*
 * Bundles six independent lists of strings: call, text-message, data-message and sim-info
 * adapters, plus in-box and out-box flags. Callers append entries one at a time with the add
 * methods or swap a whole list with a setter. They read the lists back through getters that hand
 * out the live lists.
 */
package com.iflytek.mobileXCorebusiness.base.entity;

import java.util.ArrayList;

public class DetectorInfoContainer
{
    private ArrayList<String> mCallAdapters;
    private ArrayList<String> mCommonInBoxFlags;
    private ArrayList<String> mCommonOutBoxFlags;
    private ArrayList<String> mDataMsgAdapters;
    private ArrayList<String> mSimInfoAdapters;
    private ArrayList<String> mTextMsgAdapters;

    /**
     * All six lists start empty, never null, so the add methods work right after construction.
     */
    public DetectorInfoContainer()
    {
        mSimInfoAdapters = new ArrayList<String>();
        mCallAdapters = new ArrayList<String>();
        mTextMsgAdapters = new ArrayList<String>();
        mDataMsgAdapters = new ArrayList<String>();
        mCommonOutBoxFlags = new ArrayList<String>();
        mCommonInBoxFlags = new ArrayList<String>();
    }

    /**
     * Appends in call order; ArrayList keeps duplicates and null entries, so adding the same
     * adapter twice lists it twice.
     */
    public void addCallAdapter(String adapter)
    {
        mCallAdapters.add(adapter);
    }

    public void addDataMsgAdater(String adapter)
    {
        mDataMsgAdapters.add(adapter);
    }

    public void addInBoxFlags(String flag)
    {
        mCommonInBoxFlags.add(flag);
    }

    public void addOutBoxFlags(String flag)
    {
        mCommonOutBoxFlags.add(flag);
    }

    public void addSimInfoAdapter(String adapter)
    {
        mSimInfoAdapters.add(adapter);
    }

    public void addTextMsgAdater(String adapter)
    {
        mTextMsgAdapters.add(adapter);
    }

    /**
     * Returns the internal list itself, not a copy, so changes the caller makes show up in this
     * container.
     */
    public ArrayList<String> getCallAdapters()
    {
        return mCallAdapters;
    }

    public ArrayList<String> getCommonInBoxFlags()
    {
        return mCommonInBoxFlags;
    }

    public ArrayList<String> getCommonOutBoxFlags()
    {
        return mCommonOutBoxFlags;
    }

    public ArrayList<String> getDataMsgAdapters()
    {
        return mDataMsgAdapters;
    }

    public ArrayList<String> getSimInfoAdapters()
    {
        return mSimInfoAdapters;
    }

    public ArrayList<String> getTextMsgAdapters()
    {
        return mTextMsgAdapters;
    }

    /**
     * Replaces the list reference, so the caller's list is shared from then on; passing null makes
     * a later addCallAdapter throw NullPointerException.
     */
    public void setCallAdapters(ArrayList<String> callAdapters)
    {
        mCallAdapters = callAdapters;
    }

    public void setCommonInBoxFlags(ArrayList<String> commonInBoxFlags)
    {
        mCommonInBoxFlags = commonInBoxFlags;
    }

    public void setCommonOutBoxFlags(ArrayList<String> commonOutBoxFlags)
    {
        mCommonOutBoxFlags = commonOutBoxFlags;
    }

    public void setDataMsgAdapters(ArrayList<String> dataMsgAdapters)
    {
        mDataMsgAdapters = dataMsgAdapters;
    }

    public void setSimInfoAdapters(ArrayList<String> simInfoAdapters)
    {
        mSimInfoAdapters = simInfoAdapters;
    }

    public void setTextMsgAdapters(ArrayList<String> textMsgAdapters)
    {
        mTextMsgAdapters = textMsgAdapters;
    }
}
