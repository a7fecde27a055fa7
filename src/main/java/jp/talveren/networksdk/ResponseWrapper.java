package jp.talveren.networksdk;

import org.apache.http.StatusLine;

/**
 * Carries one request and its outcome from the background thread to the main thread.
 */
public class ResponseWrapper<RequestType, ResponseType> {
    public RequestType mRequest;
    public ResponseType mServerResponse;
    public StatusLine mStatusLine;
    public Throwable mThrowable;
}
