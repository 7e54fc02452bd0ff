/*
 * Holds the single argument of a by-name plugin call. mIsInt says which value field counts; the
 * unused one is left at 0 or null.
 */
package com.peltetra.framework.java;

/**
 * The one argument of a by-name plugin call: an int or a String.
 */
public class RSDKParam {
    final boolean mIsInt;
    final int mIntValue;
    final String mStringValue;

    public RSDKParam(int value) {
        mIsInt = true;
        mIntValue = value;
        mStringValue = null;
    }

    public RSDKParam(String value) {
        mIsInt = false;
        mIntValue = 0;
        mStringValue = value;
    }
}
