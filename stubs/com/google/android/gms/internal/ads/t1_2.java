package com.google.android.gms.internal.ads;

import ads.AdResult;

/** Stand-in for an obfuscated play-services-ads internal (not served): receives ad results. */
public class t1_2 {

    /** The last result received. */
    public AdResult result;

    public void b(AdResult result) {
        this.result = result;
    }
}
