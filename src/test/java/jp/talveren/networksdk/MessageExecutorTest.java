/*
 * Sends a PingRequest through MessageExecutor to a JDK HTTP server on a free loopback port and
 * checks what reaches the request's own listener. Each test first calls serve to fix the status
 * and the body the server answers with. It then calls send, which polls the received flag while it
 * idles the main looper. The After method stops that test's server.
 */
package jp.talveren.networksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import jp.talveren.networksdk.interfaces.Request;
import jp.talveren.networksdk.interfaces.Response;
import jp.talveren.networksdk.interfaces.ResponseReceivedListener;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request sent through MessageExecutor and HttpModule to a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class MessageExecutorTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread. It holds the body and
     * the method joined by a space, for example ["ping"] POST.
     */
    private final AtomicReference<String> requestBody = new AtomicReference<String>();

    static class Answer implements Response {
        JsonNode json;
    }

    /** Posts "ping" and parses the reply as JSON, as the game's requests do. */
    class PingRequest implements Request<PingRequest, Answer>, ResponseReceivedListener<PingRequest, Answer> {
        Answer answer;
        StatusLine statusLine;
        boolean received;

        public String getRequestEndpoint() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
        }

        public String serializeRequestMessage() {
            return "[\"ping\"]";
        }

        /**
         * Reads the whole entity as a string and parses it into a Jackson tree. An unreadable body
         * or invalid JSON throws an IOException, and then null is returned instead of an Answer.
         */
        public Answer deserializeResponse(HttpResponse response) {
            Answer answer = new Answer();
            try {
                answer.json = new ObjectMapper().readTree(EntityUtils.toString(response.getEntity()));
            } catch (IOException e) {
                return null;
            }
            return answer;
        }

        public ResponseReceivedListener<PingRequest, Answer> getResponseReceivedListener() {
            return this;
        }

        public void onResponseReceived(PingRequest request, Answer answer, StatusLine statusLine, Throwable throwable) {
            this.answer = answer;
            this.statusLine = statusLine;
            received = true;
        }
    }

    private void serve(final int status, final String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // With \A as the delimiter, next() returns the whole body as one token; an empty
                // body would make next() throw.
                requestBody.set(new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()
                        + " " + exchange.getRequestMethod());
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The same valid JSON is sent for any status, so a null answer in the 500 test
                // can't come from an unreadable body.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    private PingRequest send() throws InterruptedException {
        PingRequest request = new PingRequest();
        new MessageExecutor<PingRequest, Answer>().send(request);
        // Up to 200 rounds of 25 ms. If onResponseReceived never runs, statusLine stays null and
        // the test's first use of it throws a NullPointerException.
        for (int i = 0; i < 200 && !request.received; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @After
    public void stopServer() {
        // server is assigned only in serve, so every test must call serve before this runs.
        server.stop(0);
    }

    @Test
    public void jsonAnswerReachesTheListener() throws Exception {
        serve(200, "{\"status\":\"OK\"}");
        PingRequest request = send();
        // Shows that the body from serializeRequestMessage arrives unchanged and is sent with
        // POST.
        assertEquals("[\"ping\"] POST", requestBody.get());
        assertEquals(200, request.statusLine.getStatusCode());
        assertEquals("OK", request.answer.json.get("status").asText());
    }

    @Test
    public void non200AnswerGivesNoResponse() throws Exception {
        serve(500, "{\"status\":\"OK\"}");
        PingRequest request = send();
        assertEquals(500, request.statusLine.getStatusCode());
        assertNull(request.answer);
    }
}
