/*
 * Turns a subject and detail into a util.logger command for the server.
 */
package jp.talveren.rpgplus.controllers.communication;

import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class ServiceLogger {

    public static final String TYPE_TUTORIAL = "Tutorial";

    /**
     * Builds an asynchronous log_simple_message command with log_subject and log_detail
     * parameters; the MapCommand is neither stored nor returned here.
     */
    public static void logSimpleMessage(String subject, String details) {
        final String method = "log_simple_message";
        final String service = "util.logger";
        final ParamsMap params = new ParamsMap();
        params.put("log_subject", subject);
        params.put("log_detail", details);
        new MapCommand(method, service, params, Command.ASYNCHRONOUS, null, null);
    }
}
