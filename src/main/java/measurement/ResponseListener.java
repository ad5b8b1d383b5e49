/*
 * Declares one callback that receives a request's URL, status code, error, body bytes and header
 * lists.
 */
package measurement;

import java.util.List;
import java.util.Map;

/** Told the outcome of a network request: the url, status code, error, body and headers. */
public interface ResponseListener {

    void onResponse(String url, int code, Throwable t, byte[] bytes, Map<String, List<String>> headers);
}
