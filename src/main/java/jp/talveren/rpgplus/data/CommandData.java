/*
 * A contract for request payloads that write themselves into a Jackson generator and can be
 * Java-serialized.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.Serializable;

/**
 * Data that the client sends to the server inside a request: each implementation writes itself as
 * one JSON value with snake_case keys, the same keys that its JsonNode constructor reads.
 */
public interface CommandData extends Serializable {

    void addToJsonGenerator(JsonGenerator generator);
}
