/*
 * Sends a message body as a JSON POST through an Apache HttpClient and records the outcome of the
 * last call in three fields: a status string, the response status line and any caught throwable.
 * execute resets those fields and runs executeHttp, which builds the request with
 * initializeRequest and sends it. execute then downgrades the status for a non-200 reply and hands
 * a text failure report to the optional ExternalLogger. A failure inside executeHttp shuts down
 * the client's connection manager and builds a new client through setupClient. Callers read the
 * getters after execute returns and before the next call, since each call overwrites them.
 */
package jp.talveren.networksdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpModule {

    private static final String TAG = HttpModule.class.getSimpleName();
    /**
     * Replaced by setupClient at construction and after every failed send, so it is not final.
     */
    private HttpClient client;
    private ExternalLogger externalLogger = null;

    private final int socketTimeout;
    private final int connectionTimeout;
    private final boolean useProxy;
    private final String proxyUrl;

    /**
     * Per-call results, reset at the start of execute and read back by the getters. status stays
     * null until execute first runs, so isStatusSuccess needs a prior execute call.
     */
    private StatusLine statusLine;
    private Throwable throwable;
    private String status;

    /**
     * Creates the HTTP module
     *
     * @param socketTimeout           in ms
     * @param socketConnectionTimeout in ms
     * @param useProxy                true if using proxy
     * @param proxyUrl                proxy url
     */
    public HttpModule(int socketTimeout, int socketConnectionTimeout, boolean useProxy, String proxyUrl) {
        this.socketTimeout = socketTimeout;
        this.connectionTimeout = socketConnectionTimeout;
        this.useProxy = useProxy;
        this.proxyUrl = proxyUrl;

        // Runs after all four fields are assigned, because createHttpClient reads the timeouts and
        // setupClient reads the proxy settings.
        setupClient();
    }

    private void setupClient() {
        Log.i(TAG, "Initializing Http Client");
        this.client = createHttpClient();
        if (useProxy) {
            // The proxy port is fixed at 8888; only the host comes from proxyUrl.
            HttpHost proxyServer = new HttpHost(proxyUrl, 8888);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyServer);
        }
    }

    /**
     * Protected so a subclass can supply its own client. setupClient calls it on construction and
     * again after each failure, each time building fresh params from the stored timeouts. An
     * override runs inside this class's constructor, before the subclass's own fields are set.
     */
    protected AbstractHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // The connection timeout bounds the TCP connect. The SO timeout bounds each wait for data:
        // with 20000, twenty seconds without data ends the call with a SocketTimeoutException.
        HttpConnectionParams.setConnectionTimeout(params, this.connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, this.socketTimeout);

        return new DefaultHttpClient(params);
    }

    /**
     * Make request to server while for message and handle response
     *
     * @param message       Message to be sent to server
     * @param remoteMessage The remote address of target system
     * @return the http response from the server
     */
    public HttpResponse execute(String message, String remoteMessage) {
        // Reset per call so a previous failure does not leak into this result.
        this.status = "STATUS_SUCCESS";
        this.statusLine = null;
        this.throwable = null;
        HttpResponse response;
        // The measured time includes request building, sending and any client rebuild done inside
        // executeHttp.
        long begin = System.currentTimeMillis();
        response = executeHttp(message, remoteMessage);
        long end = System.currentTimeMillis();
        long time = end - begin;
        Log.d("BENCH", "Auth Request: " + time + " ms");
        // A non-200 reply is judged only here, after executeHttp has already kept its client, so
        // such a reply never triggers a client rebuild.
        if (response != null) {
            this.statusLine = response.getStatusLine();
            // Any code other than 200 counts as a failure, including other 2xx codes such as 204.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                // Keeps an error already set by executeHttp instead of overwriting it with
                // ERROR_HTTP.
                if (this.isStatusSuccess()) {
                    this.status = "ERROR_HTTP";
                }
                Log.e(TAG, "HandleResponse: Server returned status code "
                        + statusLine.getStatusCode() + " with reason "
                        + statusLine.getReasonPhrase());
            }
        }

        if (!this.isStatusSuccess()) {
            Log.d(TAG, "logging error with server");
            // Exceptions thrown by the logger or by report building are caught and logged, so they
            // do not change the returned response or status.
            try{
            	if(externalLogger != null){
            		externalLogger.log(buildFailureLog(response, "", throwable, this.status));
            	}
            }catch (Exception e){
            	e.printStackTrace();
            	Log.e(TAG, "Caught External Logging Exception");
            }
        }

        return response;
    }

    /**
     * Returns null when the request could not be built or sending failed. In both cases status
     * ends as an error value, and throwable holds the cause if one was caught.
     */
    protected HttpResponse executeHttp(String message, String remoteMessage) {
        HttpResponse response = null;
        HttpUriRequest request = initializeRequest(message, remoteMessage);

        if (request != null) {
            try {
                response = client.execute(request);
            } catch (SocketTimeoutException e) {
                this.throwable = e;
                e.printStackTrace();
                this.status = "ERROR_SOCKET_TIMEOUT";
            } catch (ClientProtocolException e) {
                this.throwable = e;
                e.printStackTrace();
                this.status = "ERROR_NETWORK";
            } catch (IOException e) {
                this.throwable = e;
                e.printStackTrace();
                this.status = "ERROR_HTTP";
            } catch (NullPointerException e) {
                this.throwable = e;
                e.printStackTrace();
                this.status = "ERROR_HTTP";
            } catch (Throwable e) {
                this.throwable = e;
                Log.d(TAG, "Setting unknown error in dispatcher.");
                this.status = "ERROR_UNKNOWN";
                e.printStackTrace();
            }
        }

        // Covers a null request, or a client that returned null without throwing, so a null
        // response is always reported as a failure.
        if (response == null && isStatusSuccess()) {
            this.status = "ERROR_HTTP";
        }
        // Shutdown closes the connections held by the old client before it is replaced, so a
        // broken connection is not reused on the next call.
        if (!isStatusSuccess()) {
            // Discard the failed client and create a fresh one
            this.client.getConnectionManager().shutdown();
            setupClient();
        }
        return response;
    }


    /**
     * Initialize the Http Request, this will have not connection with server until execute method is invoked
     *
     * @param message       Message to be sent to server
     * @param sendCommand   server url serialized message
     * @return returns the HttpUriRequest object
     */
    public HttpUriRequest initializeRequest(String message, String sendCommand) {
        // Returns null after setting ERROR_UNKNOWN and throwable if the body cannot be encoded; no
        // network activity happens here.
        HttpUriRequest request = null;
        StringEntity entity = null;
        try {
            entity = new StringEntity(message, "UTF8");
        } catch (UnsupportedCharsetException e1) {
            this.throwable = e1;
            Log.d(TAG, "Setting unknown error in dispatcher.");
            this.status = "ERROR_UNKNOWN";
            e1.printStackTrace();
        }
        if (entity != null) {
            request = new HttpPost(sendCommand);
            ((HttpPost) request).setEntity(entity);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json; charset=UTF-8;");
            // Advertising gzip means a reply body may arrive compressed; isGzipStream lets a
            // caller test the raw bytes.
            request.setHeader("Accept-encoding", "gzip, compress");
        }

        return request;
    }

    /**
     * Return HTTP Status Line
     */
    public StatusLine getStatusLine() {
        return statusLine;
    }

    /**
     * Return the throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Returns the current status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return true if the status disregarding the statusline is a success.
     */
    public boolean isStatusSuccess() {
        return status.equals("STATUS_SUCCESS");
    }

    /**
     * Determine if a set of bytes is a GZIP stream.
     * Inspect the header of the data if it is valid
     *
     * @param data the bytes to inspect
     * @return true if the GZIP header is valid.
     */
    public static boolean isGzipStream(byte[] data) {
        // Reads the first two bytes as a little-endian 16-bit value: bytes 0x1f, 0x8b give 0x8b1f,
        // which equals GZIP_MAGIC. Masking with 0xff00 strips the sign extension a negative byte
        // gets when shifted. The array must hold at least two bytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int head = ((int) data[0] & 0xff) | ((data[1] << 8) & 0xff00);
        return GZIPInputStream.GZIP_MAGIC == head;
    }

    /**
     * Builds a multi-line text report. The status is always included, the response code, reason
     * and body only when a response exists, and the full stack trace only when a throwable was
     * caught.
     */
    private String buildFailureLog(HttpResponse response, String responseString, Throwable throwable, String status){
        StringBuilder sb = new StringBuilder(256);
        sb.append("\n\n\n")
                .append("NETWORKSDK HTTPMODULE FAILURE LOG").append("\n")
                .append("    HTTP_MODULE_STATUS := ").append(status).append("\n");

        if(response != null) {
            sb.append("    HTTP_RESPONSE_STATUS_CODE := ").append(response.getStatusLine().getStatusCode()).append("\n");
            sb.append("    HTTP_RESPONSE_STATUS_CODE_REASON := ").append(response.getStatusLine().getReasonPhrase()).append("\n");
            sb.append("    HTTP_RESPONSE_BODY := ").append(responseString).append("\n");
        }

        if(throwable != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            // The trace is printed into an in-memory buffer so it can be embedded in the report
            // text.
            throwable.printStackTrace(ps);
            try {
                sb.append("    STACK_TRACE := ").append(baos.toString("UTF-8")).append("\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        sb.append("\n\n");
        return sb.toString();
    }
    /**
     * Null disables failure reports; a new logger takes effect on the next failed execute.
     */
    public void setExternalLogger(ExternalLogger logger){
    	externalLogger = logger;
    }

    /**
     * Receives the failure report text from execute, and only when the call's status is not
     * success.
     */
    public interface ExternalLogger {

    	public void log(String marginalMessage);
    }
}
