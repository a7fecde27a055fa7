/*
 * Carries no data: the constructor accepts the parsed reply and reads nothing from it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to profile.profile/unlock_outfit_option.
 */
public class UnlockOutfitOptionResult implements Serializable {

    private static final long serialVersionUID = 314766765414961565L;

    public UnlockOutfitOptionResult(JsonNode json) {
    }
}
