/*
 * Describes one HTTP exchange: its endpoint, its body as a string, how the HttpResponse becomes a
 * result, and which listener receives it.
 */
package jp.talveren.networksdk.interfaces;

import org.apache.http.HttpResponse;

public interface Request<RequestType, ResponseType> {

    String getRequestEndpoint();

    String serializeRequestMessage();

    ResponseType deserializeResponse(HttpResponse response);

    ResponseReceivedListener<RequestType, ResponseType> getResponseReceivedListener();
}
