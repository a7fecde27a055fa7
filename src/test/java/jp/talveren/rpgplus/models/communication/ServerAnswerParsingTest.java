/*
 * Passes literal JSON bodies through RPGPlusAuthenticateRequest.deserializeResponse and checks the
 * ServerResponse fields the client reads. The read helper wraps a body in a 200 HTTP response and
 * builds the request around a "load" command on start.game, and the first command answer is then
 * read as a LoginResult. Answers lacking the top-level status, or a command answer lacking its
 * _explicitType and return_value, come back as null rather than partly filled.
 */
package jp.talveren.rpgplus.models.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonGenerator;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LoginResult;
import jp.talveren.rpgplus.data.json.ServerResponse;

/** Server answers parse into the classes the client reads, as the request classes read them. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerParsingTest {

    /**
     * The metadata player shared by both tests; its level 3 and soft_currency 1200 are checked
     * after parsing.
     */
    private static final String PLAYER = "{\"id\":7,\"username\":\"Aria\",\"level\":3,\"soft_currency\":1200,"
            + "\"hard_currency\":40,\"server_sequence_num\":2}";

    private static ServerResponse read(String body) throws Exception {
        BasicHttpResponse http = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        http.setEntity(new StringEntity(body, "UTF-8"));
        // The command writes nothing to the generator and only gives the request the method and
        // service that the first answer's return value is read against.
        Command load = new Command("load", "start.game", null) {
            @Override
            public void addToJsonGenerator(JsonGenerator generator) {
            }
        };
        return new RPGPlusAuthenticateRequest(null, load).deserializeResponse(http);
    }

    @Test
    public void loginAndCommandAnswersGiveWhatTheClientReads() throws Exception {
        ServerResponse answer = read("{\"status\":\"OK\",\"metadata\":{\"player\":" + PLAYER + ",\"player_hash\":\"h\"},"
                + "\"responses\":[{\"status\":\"OK\",\"_explicitType\":\"Command\",\"method\":\"load\",\"service\":\"start.game\","
                + "\"sequence_num\":0,\"return_value\":{\"static_data_to_load\":\"dr_20131015_9\",\"cdn_url\":\"http://127.0.0.1/cdn\","
                + "\"player_buildings\":[{\"id\":1,\"building_id\":1,\"iso_x\":28,\"iso_y\":28,\"iso_direction\":\"SE\"}]}},"
                + "{\"status\":\"OK\",\"_explicitType\":\"Command\",\"method\":\"collect\",\"service\":\"buildings.buildings\","
                + "\"sequence_num\":1,\"return_value\":{\"success\":false,\"reason\":\"NOT_READY\"}}]}");

        assertEquals("OK", answer.mStatus);
        // A missing message or auth status comes back as an empty string, not null.
        assertEquals("", answer.mMessage);
        assertEquals("", answer.mAuthStatus);
        assertEquals(3, answer.mMetaData.mPlayer.mLevel);
        assertEquals(1200, answer.mMetaData.mPlayer.mSoftCurrency);
        // The first answer's return value is a LoginResult. player_items is absent from the body,
        // yet mPlayerItems is an empty list, not null.
        LoginResult login = (LoginResult) answer.mServerResultList.get(0).mReturnValue;
        assertEquals("dr_20131015_9", login.mStaticDataToLoad);
        assertEquals(1, login.mPlayerBuildings.size());
        assertTrue(login.mPlayerItems.isEmpty());
        // The second answer keeps its sequence number 1, and getField reads "reason" from its
        // return_value.
        CommandResponse collect = answer.mServerResultList.get(1);
        assertEquals(1, collect.mSequenceNumber);
        assertEquals("NOT_READY", collect.getField("reason"));
    }

    @Test
    public void answersMissingARequiredKeyAreRefused() throws Exception {
        // Without a status the whole answer is null, even with valid metadata.
        assertNull(read("{\"message\":\"\",\"metadata\":{\"player\":" + PLAYER + "}}"));
        // A single command answer without _explicitType and return_value also makes the whole
        // answer null.
        assertNull(read("{\"status\":\"OK\",\"metadata\":{\"player\":" + PLAYER + "},"
                + "\"responses\":[{\"status\":\"OK\",\"method\":\"collect\",\"service\":\"buildings.buildings\",\"sequence_num\":1}]}"));
    }
}
