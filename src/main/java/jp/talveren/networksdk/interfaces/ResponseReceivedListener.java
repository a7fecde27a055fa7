package jp.talveren.networksdk.interfaces;

import org.apache.http.StatusLine;

/**
 * Receives the outcome of a request on the main thread.
 */
public interface ResponseReceivedListener<RequestType, ResponseType> {

    /**
     * @param request the request that was sent
     * @param response the parsed reply, or null when the call failed or the status was not 200
     * @param statusLine the HTTP status line, or null when no reply arrived
     * @param throwable the transport failure, or null
     */
    void onResponseReceived(RequestType request, ResponseType response, StatusLine statusLine, Throwable throwable);
}
