package jp.talveren.rpgplus.models.area;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

/**
 * Gives Jackson the element type of the stored array, which erasure would otherwise hide.
 */
class PVEWorld$1 extends TypeReference<ArrayList<JsonNode>> {

    final PVEWorld world;

    PVEWorld$1(PVEWorld pveworld) {
        super();
        world = pveworld;
    }
}
