package com.basgeekball.awesomevalidation;

/**
 * A stand-in for the unserved awesome-validation library: how failures are shown. Only the
 * style the app uses, messages set as the TextInputLayout's error.
 */
public enum ValidationStyle {
    /**
     * The library's enum also has BASIC, COLORATION and UNDERLABEL.
     */
    TEXT_INPUT_LAYOUT
}
