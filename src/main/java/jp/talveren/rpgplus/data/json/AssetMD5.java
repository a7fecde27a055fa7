/*
 * Deserialized form of one asset's md5 entry; the constructor reads nothing from the JSON, so no
 * field is kept.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The md5 of one asset file.
 */
public class AssetMD5 implements Serializable {

    private static final long serialVersionUID = 861074725522026034L;

    public AssetMD5(JsonNode json) {
    }
}
