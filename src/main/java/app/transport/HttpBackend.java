/*
 * Keeps the JSON encoder and read timeout that a request to this backend uses. Request holds what
 * one POST sends and Response holds what came back; both are immutable.
 */
package app.transport;

import java.net.URL;

import app.encoding.JsonDataEncoder;

// The HTTP backend that posts batches of events as gzip JSON; CallbackHandler (kind 0) makes one
// request of it and turns the reply into a Response.
public final class HttpBackend {
    // Encodes a request's body into its JSON.
    public final JsonDataEncoder encoder;
    // Read timeout of a request, in milliseconds.
    public final int readTimeout;

    public HttpBackend(JsonDataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    // One POST: where it goes, what it carries and the API key sent with it (none when null).
    public static final class Request {
        /**
         * The endpoint the body is posted to; a Response's redirectUrl can name a different one.
         */
        public final URL url;
        public final Object body;
        public final String apiKey;

        public Request(URL url, Object body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    // The reply: its status code, where a redirect points (else null) and how long to wait before
    // the next request.
    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        /**
         * Nothing is validated here: a redirect code with a null redirectUrl is stored unchanged.
         */
        public Response(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
