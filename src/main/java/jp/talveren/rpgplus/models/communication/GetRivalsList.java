/*
 * Holds the parameter type of the rivals request. The params write an empty JSON object, {}, and
 * any IOException from the generator is rethrown unchecked as IllegalStateException.
 */
package jp.talveren.rpgplus.models.communication;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * The rivals (battle list) request.
 */
public class GetRivalsList {

    /**
     * The parameters of "battle.battle" load_battle_list: the list is the server's choice, so none
     * are sent.
     */
    public static class RivalsListParams implements CommandData {

        /**
         * Fixed Java serialization version for this params class.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public void addToJsonGenerator(JsonGenerator generator) {
            try {
                generator.writeStartObject();
                generator.writeEndObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
