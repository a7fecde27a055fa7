package jp.talveren.rpgplus.models.communication;

/**
 * A message for the server log. Its tags and texts are the constants of
 * {@link ServerLogMessage$Error} and {@link ServerLogMessage$Info}.
 */
public class ServerLogMessage {
}
