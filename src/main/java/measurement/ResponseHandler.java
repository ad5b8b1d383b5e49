/*
 * Declares one callback that receives a request's URL, status code, error, body bytes and headers.
 */
package measurement;

import java.util.List;
import java.util.Map;

/** Handles the outcome of a network request that a ResponseListener forwards. */
public interface ResponseHandler {

    void handleResponse(String url, int code, Throwable t, byte[] bytes, Map<String, List<String>> headers);
}
