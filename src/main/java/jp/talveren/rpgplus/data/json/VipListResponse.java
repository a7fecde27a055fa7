package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to vip.vip/load_vip_list.
 */
public class VipListResponse implements Serializable {

    private static final long serialVersionUID = 898969003191484635L;

    public ArrayList<ClientPlayer> mVips;

    public VipListResponse(JsonNode json) {
        if (json.hasNonNull("vips")) {
            mVips = new ArrayList<ClientPlayer>();
            for (JsonNode value : json.get("vips")) {
                mVips.add(new ClientPlayer(value));
            }
        }
    }
}
