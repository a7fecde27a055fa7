package jp.talveren.networksdk.serverlog;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one log entry to the server's logger, as a form with the entry and the client's details,
 * on the calling thread.
 */
public class LogSender {

    private static final String TAG = LogSender.class.getSimpleName();

    private final ServerLogConfig config;

    public LogSender(ServerLogConfig config) {
        this.config = config;
    }

    /**
     * @return true if the server accepted the entry with status 200
     */
    public boolean sendMessage(ServerLog.LogMessage message) {
        String text = message.mMessage;
        if (text != null && config.areSingleLineLogsEnabled()) {
            text = text.replace("\r", "").replace("\n", "\\n");
        }
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("type", message.mType));
        form.add(new BasicNameValuePair("tag", message.mTag));
        form.add(new BasicNameValuePair("message", text));
        form.add(new BasicNameValuePair("client_version", config.getClientVersion()));
        form.add(new BasicNameValuePair("client_build", config.getClientBuild()));
        form.add(new BasicNameValuePair("data_version", config.getClientDataVersion()));
        form.add(new BasicNameValuePair("connection_type", config.getConnectionType()));
        form.add(new BasicNameValuePair("udid", config.getUUID()));

        DefaultHttpClient client = new DefaultHttpClient();
        try {
            if (config.isProxyUsed()) {
                // same proxy port as HttpModule
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(config.getProxyURL(), 8888));
            }
            HttpPost post = new HttpPost(config.getFullServerURL());
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse response = client.execute(post);
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            return response.getStatusLine().getStatusCode() == 200;
        } catch (IOException e) {
            Log.w(TAG, "Could not send " + message, e);
            return false;
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not send " + message, e);
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
