/*
 * Gives the activate call a typed result; the constructor ignores the JSON it is given.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to items.items/activate. The client reads nothing from it beyond its success.
 */
public class ActivateItemResult implements Serializable {

    private static final long serialVersionUID = 504311305812234522L;

    public ActivateItemResult(JsonNode json) {
    }
}
