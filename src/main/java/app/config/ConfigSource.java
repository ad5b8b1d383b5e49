package app.config;

/**
 * Where the settings of a request come from ({@link app.snapshot.RequestConfig#config}). Its
 * callers only keep it, so it declares nothing.
 */
public interface ConfigSource {
}
