/*
 * Gives the collect call a typed result; the constructor ignores its JSON and the class holds no
 * fields.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to buildings.buildings/collect. The client keeps its own result of the collection
 * and reads nothing from it.
 */
public class BuildingCollectResult implements Serializable {

    private static final long serialVersionUID = 621588476822102957L;

    public BuildingCollectResult(JsonNode json) {
    }
}
