/*
 * Runs typed requests over HttpModule on the serial background executor and delivers results to
 * each request's listener. send queues a request. doInBackground serializes the request, posts it
 * to its endpoint, and packs the request, status line and either the parsed response or the
 * throwable into a ResponseWrapper. onPostExecute passes that wrapper's parts to the request's
 * ResponseReceivedListener.
 */
package jp.talveren.networksdk;

import android.util.Log;

import java.io.IOException;

import jp.talveren.networksdk.interfaces.Request;
import jp.talveren.networksdk.interfaces.Response;
import jp.talveren.networksdk.interfaces.ResponseReceivedListener;

import org.apache.http.HttpResponse;

public class MessageExecutor<RequestType extends Request<RequestType, ResponseType>, ResponseType extends Response> extends
        SerialExecutor<RequestType, ResponseWrapper<RequestType, ResponseType>> {
    private static final String TAG = MessageExecutor.class.getSimpleName();

    private final HttpModule httpModule;

    // create the module that will communicate with the server
    public MessageExecutor() {
        // Defaults: 20000 ms for both the socket read and connection timeouts, and no proxy.
        this(20000,
                20000,
                false, "");
    }

    public MessageExecutor(int networkSocketTimeoutMS,
                           int networkSocketConnectionTimeoutMS, boolean useProxy,
                           String proxyUrl) {
        this.httpModule = new HttpModule(networkSocketTimeoutMS,
                networkSocketConnectionTimeoutMS, useProxy, proxyUrl);

        // Only this constructor installs a logger, which writes failure reports to the debug log.
        // The constructor taking an HttpModule leaves that module's logger as it is.
        httpModule.setExternalLogger(new HttpModule.ExternalLogger() {

            @Override
            public void log(String marginalMessage) {
                Log.d("HttpModule", "Logging external message: " + marginalMessage);
            }
        });
    }

    public MessageExecutor(HttpModule httpModule) {
        this.httpModule = httpModule;
    }

    // send request to execute
    public void send(RequestType mRequest) {
        this.execute(mRequest);
    }

    @Override
    public ResponseWrapper<RequestType, ResponseType> doInBackground(RequestType mRequest) {
        Log.d(TAG, "doInBackground");
        ResponseWrapper<RequestType, ResponseType> reply = new ResponseWrapper<RequestType, ResponseType>();
        reply.mRequest = mRequest;
        // The status line and throwable are read right after execute returns, because the module
        // overwrites them on its next call.
        HttpResponse response = httpModule.execute(mRequest.serializeRequestMessage(), mRequest.getRequestEndpoint());
        reply.mStatusLine = httpModule.getStatusLine();
        // A non-200 reply also takes the else branch: mStatusLine is set, mThrowable is null, and
        // mServerResponse is not assigned here.
        if (httpModule.isStatusSuccess()) {
            long messageTime = System.currentTimeMillis();
            reply.mServerResponse = mRequest.deserializeResponse(response);
            messageTime = System.currentTimeMillis() - messageTime;
            Log.d("BENCH", "Parsing response: " + messageTime + "ms");
        } else {
            reply.mThrowable = httpModule.getThrowable();

            // Throw away failed responses for normal flow
            discardResponse(response);
        }
        return reply;
    }

    @Override
    public void onPostExecute(ResponseWrapper<RequestType, ResponseType> result) {
        Log.d(TAG, "onPostExecute");
        // A null listener is allowed; the result is then only logged.
        ResponseReceivedListener cb = result.mRequest.getResponseReceivedListener();
        if (cb != null) {
            cb.onResponseReceived(result.mRequest, result.mServerResponse, result.mStatusLine, result.mThrowable);
        } else {
            Log.d(TAG, "Command callback is empty");
        }
    }

    private void discardResponse(HttpResponse response) {
        if (response == null) {
            return;
        }
        if (response.getEntity() != null) {
            try {
                response.getEntity().consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
