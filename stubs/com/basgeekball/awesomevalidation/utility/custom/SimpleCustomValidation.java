package com.basgeekball.awesomevalidation.utility.custom;

/**
 * A stand-in for the unserved awesome-validation library: a rule on a field's text.
 */
public interface SimpleCustomValidation {

    /** True when the text passes the rule. */
    boolean compare(String input);
}
