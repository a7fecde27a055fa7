/*
 * Holds no fields; its constructor takes the parsed reply and reads nothing from it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to vip.vip/load_vip_list.
 */
public class VipListResponse implements Serializable {

    private static final long serialVersionUID = 898969003191484635L;

    public VipListResponse(JsonNode json) {
    }
}
