/*
 * Gives the activate_multiple call a typed result; the constructor ignores its JSON, so nothing
 * from the answer is kept.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to items.items/activate_multiple. The client reads nothing from it beyond its
 * success.
 */
public class ActivateMultipleItemsResult implements Serializable {

    private static final long serialVersionUID = 150979351092772701L;

    public ActivateMultipleItemsResult(JsonNode json) {
    }
}
