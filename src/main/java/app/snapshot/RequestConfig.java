/*
 * Groups nine request settings into final public fields: label, URL, token, path, a ConfigSource,
 * and host, user, password and port. The constructor copies each argument as given, with no
 * validation or null checks.
 */
package app.snapshot;

import app.config.ConfigSource;

public class RequestConfig {
    public final String label;
    public final String url;
    public final String token;
    public final String path;
    public final ConfigSource config;
    public final String host;
    public final String user;
    public final String password;
    public final int port;

    public RequestConfig(
            String label,
            String url,
            String token,
            String path,
            ConfigSource config,
            String host,
            String user,
            String password,
            int port
    ) {
        this.label = label;
        this.url = url;
        this.token = token;
        this.path = path;
        this.config = config;
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;
    }
}
