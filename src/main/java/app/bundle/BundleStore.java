package app.bundle;

import java.util.HashMap;

import a4.e_2;

@Deprecated
public final class BundleStore implements e_2 {
    /**
     * Callers read and write entries directly; only the map reference itself is fixed.
     */
    public final HashMap<String, Object> values = new HashMap<>();
}
