/*
 * Runs a JDK HTTP server on a free loopback port, gives an AssetLoader its address as the CDN
 * base, and loads the same path twice. The handler counts its requests. A count still at 1 after
 * the second load shows that the second answer came without the network.
 */
package jp.talveren.assetloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asset loader fetches a file from a loopback CDN, then serves it from its disk cache. */
@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {

    /**
     * Keeps only the finished result. Start, progress and failure are ignored, so a failed load
     * shows up as a null result once the wait runs out.
     */
    static class Listener implements LoaderListener<Void, String> {
        String result;
        boolean finished;

        public void onStartLoading(String path, Void params) {
        }

        public void onProgress(String path, Void params, Integer progress) {
        }

        public void onFinishLoading(String path, Void params, String result) {
            this.result = result;
            finished = true;
        }

        public void onFailure(String path, Void params, int cause) {
        }
    }

    private static String load(AssetLoader loader, String cdn) throws InterruptedException {
        Listener listener = new Listener();
        loader.loadAsync(String.class, cdn, "text/hello.txt", null, listener);
        // At most 200 rounds of 25 ms, about 5 s. Idling the main looper runs the callbacks that
        // were posted to it, so onFinishLoading can be reached.
        for (int i = 0; i < 200 && !listener.finished; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return listener.result;
    }

    @Test
    public void fetchesFromTheNetworkThenFromTheDiskCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress() reads back to build the CDN
        // base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdn/text/hello.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                byte[] bytes = "hello".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        try {
            AssetLoader loader = new AssetLoader(RuntimeEnvironment.getApplication());
            // With load's path text/hello.txt, a request reaches the counting handler only as
            // /cdn/text/hello.txt.
            String cdn = "http://127.0.0.1:" + server.getAddress().getPort() + "/cdn";
            assertEquals("hello", load(loader, cdn));
            assertEquals(1, hits.get());
            assertEquals("hello", load(loader, cdn));
            assertEquals(1, hits.get());
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
