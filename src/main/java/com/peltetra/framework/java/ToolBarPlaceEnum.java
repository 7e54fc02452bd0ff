/*
 * Maps toolbar positions to the int codes plugins expect; only one position, code 1, is defined.
 */
package com.peltetra.framework.java;

/**
 * Where a login plugin shows its toolbar; getPlace() is the int passed to showToolBar.
 */
public enum ToolBarPlaceEnum {
    kToolBarTopBottomLeft(1);

    private final int mPlace;

    ToolBarPlaceEnum(int place) {
        mPlace = place;
    }

    public int getPlace() {
        return mPlace;
    }
}
