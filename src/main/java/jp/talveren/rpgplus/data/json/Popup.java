/*
 * Stands for a popup but reads nothing from its node and keeps no fields.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * A popup the server asks the client to show.
 */
public class Popup implements Serializable {

    private static final long serialVersionUID = 59885219183122826L;

    public Popup(JsonNode json) {
    }
}
