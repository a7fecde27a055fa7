/*
 * Reads the most recent allies into ClientPlayer objects, kept in the order the server sent them.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to neighbors.neighbors/get_neighbors_by_most_recent.
 */
public class MafiaMobResult implements Serializable {

    private static final long serialVersionUID = 1020826477439628801L;

    public ArrayList<ClientPlayer> mNeighbors;

    public MafiaMobResult(JsonNode json) {
        // mNeighbors stays null when the key is missing or null, so check it before iterating.
        if (json.hasNonNull("neighbors")) {
            mNeighbors = new ArrayList<ClientPlayer>();
            for (JsonNode value : json.get("neighbors")) {
                mNeighbors.add(new ClientPlayer(value));
            }
        }
    }
}
