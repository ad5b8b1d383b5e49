/*
 * A one-method contract whose map comes back typed as Object, so callers cast it.
 */
package config;

/** Supplies flag values as a map of flag name to value. */
public interface FlagSupplier {

    Object readAsMap();
}
