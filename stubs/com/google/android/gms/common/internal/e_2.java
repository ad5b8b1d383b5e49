package com.google.android.gms.common.internal;

/**
 * Stand-in for an obfuscated Play-services internal that play-services-basement 18.3.0 does not
 * name: GlobalHelper only holds it, so it has no members.
 */
public class e_2 {
}
