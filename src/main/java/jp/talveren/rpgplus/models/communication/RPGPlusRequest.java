package jp.talveren.rpgplus.models.communication;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.talveren.networksdk.interfaces.Request;
import jp.talveren.networksdk.interfaces.ResponseReceivedListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.RequestListener;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.json.Downloadables;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.data.json.StatsObject;
import jp.talveren.rpgplus.models.communication.exception.InvalidCommandResponseException;
import jp.talveren.rpgplus.utils.DragonRealmsMd5Generator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Base for batch requests. It holds a non-empty command array, sends the body as [json, md5(json)]
 * and parses responses into ServerResponse.
 */
public abstract class RPGPlusRequest implements Request<RPGPlusRequest, ServerResponse>, CommandData {

    /** Log tag. */
    private final static String TAG = RPGPlusRequest.class.getSimpleName();

    /** The {@link Downloadables}, lazily initialized and cached. */
    private static Downloadables cachedDownloadables = null;

    /** Listens for when we get responses */
    public ResponseReceivedListener<RPGPlusRequest, ServerResponse> mResponseListener;

    /** The delegate to notify on responses */
    public RequestListener mRequestReturnedListener;

    /** The server commands sent in this request */
    protected Command[] mCommands = null;

    /** Sequence number of the last command in this request */
    public int mMaxSequenceNumberSent = -1;

    /**
     * The StatsObject, which will be part of all request except those to be sent to
     * authenticate_iphone_md5_payload
     */
    protected StatsObject mStatsObject;

    private final Command lastCommand;

    public RPGPlusRequest(ResponseReceivedListener<RPGPlusRequest, ServerResponse> responseListener,
                          Command... commands) {
        this.mResponseListener = responseListener;
        this.mCommands = commands;

        // An empty array is rejected, so subclasses can always index 0 and length - 1.
        if (mCommands.length == 0) {
            throw new IllegalArgumentException("Attempting to send RPGPlusRequest with no Commands!");
        }

        // The last command is captured once at construction, and the getters below read this
        // reference.
        this.lastCommand = mCommands[mCommands.length - 1];

        // This is the last command's sequence number, not a computed maximum.
        mMaxSequenceNumberSent = lastCommand.mSequenceNumber;
    }

    /**
     * Helper method to initialize a lazily cached instance of {@link Downloadables}
     * 
     * @return a {@link Downloadables} instance for the downloaded data set, or the default one if none is stored
     */
    protected Downloadables buildDownloadables() {
        // The cache is static and shared by all requests, so the dataset read on first use is kept
        // for every later request.
        if (cachedDownloadables == null) {
            String dataVersion = RPGPlusApplication.getDownloadedDataset();
            //fall back to the default data set when none is stored
            if (dataVersion == null || "".equals(dataVersion)) {
                dataVersion = "dr_20131015_9";
            }
            cachedDownloadables = new Downloadables(RPGPlusApplication.gameModel().getGameDataDownloadableSummary().getDownloadableList(dataVersion), "0", dataVersion, dataVersion);

        }

        return cachedDownloadables;

    }

    @Override
    public ServerResponse deserializeResponse(HttpResponse response) {
        // A null response, an unreadable entity, a parse failure or any Throwable all return null,
        // so callers must handle null.
        if (response != null) {
            InputStream stream = null;
            try {
                ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
                stream = openEntityStream(response.getEntity());

                JsonNode responseJson = mapper.readValue(stream, JsonNode.class);
                if (responseJson != null) {
                    return new ServerResponse(responseJson);
                }
            }
            // any failure while reading or parsing yields a null response
            catch (InvalidCommandResponseException icre) {
            }
            catch (JsonParseException jpe) {
            }
            catch (JsonMappingException jme) {
            }
            catch (IOException ioe) {
            }
            catch (Throwable t) {
            }
            finally {
                // The stream is closed on every path, and errors from closing are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (IOException e) {
                    }
                }
            }
        }

        return null;
    }

    public String getLastCommandMethod() {
        return lastCommand.mMethodName;
    }

    public String getLastCommandService() {
        return lastCommand.mServiceName;
    }

    public long getLastCommandTransactionTimeInMillis() {
        return lastCommand.mTransanctionTimeMillis;
    }

    public int getNumCommands() {
        return mCommands.length;
    }

    /**
     * Opens an input stream to read a response from the server
     * 
     * @param entity the response entity, may be null
     * @return the content stream, unzipped when gzip encoded, or null if it could not be opened
     */
    private InputStream openEntityStream(HttpEntity entity) {
        InputStream responseStream = null;

        try {
            if (entity != null) {
                // Only an exact, case-sensitive "gzip" encoding is unzipped. Any other encoding is
                // read raw.
                if (entity.getContentEncoding() != null) {
                    if (entity.getContentEncoding().getValue().equals("gzip")) {
                        responseStream = new GZIPInputStream(entity.getContent());
                        return responseStream;
                    }
                }
            }
            if (entity != null) {
                responseStream = entity.getContent();
            }

        }
        catch (IllegalStateException e) {
        }
        catch (IOException e) {
        }
        // This is null for a null entity or when opening fails.
        return responseStream;
    }

    @Override
    public ResponseReceivedListener<RPGPlusRequest, ServerResponse> getResponseReceivedListener() {
        return mResponseListener;
    }

    @Override
    public String serializeRequestMessage() {
        String requestAsString = null;
        JsonFactory jsonFactory = new JsonFactory();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        JsonGenerator generator;
        try {
            generator = jsonFactory.createJsonGenerator(baos);
            // The md5 covers the pretty-printed text, so changing the formatting changes the hash.
            generator.useDefaultPrettyPrinter();

            this.addToJsonGenerator(generator);

            generator.close();

            // The bytes are decoded with the platform default charset.
            requestAsString = baos.toString();

        }
        catch (IOException e) {
            // After an IOException, requestAsString stays null and is still added and hashed.
            e.printStackTrace();
        }

        // Create the result string as: [string, string] where the first element is the JSON and the
        // second is an md5 of the first element.
        ArrayNode resultArrayNode = RPGPlusApplication.getObjectMapper().createArrayNode();
        final DragonRealmsMd5Generator md5Instance = DragonRealmsMd5Generator.getInstance();

        // Add JSON request body
        resultArrayNode.add(requestAsString);

        // Add the md5
        resultArrayNode.add(md5Instance.generateMd5(new String[] { requestAsString }));

        // The result is a JSON array of two strings, so the request JSON is carried escaped inside
        // a string.
        return resultArrayNode.toString();
    }

}
