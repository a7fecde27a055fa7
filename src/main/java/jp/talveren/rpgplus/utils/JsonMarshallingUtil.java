/*
 * Reads typed values out of a Jackson object by field name. One private lookup turns a missing
 * object, a missing field and a JSON null all into null, and each getter maps that null to its
 * empty value. Otherwise the getter uses Jackson's lenient as-conversions, so numeric text parses.
 */
package jp.talveren.rpgplus.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Reads the fields of a server JSON object. A missing or null field gives the type's empty value
 * (0, false, null); numbers and booleans may also come as text.
 */
public class JsonMarshallingUtil {

    private static JsonNode field(String name, JsonNode json) {
        if (json == null) {
            return null;
        }
        JsonNode node = json.get(name);
        // Treating JSON null like an absent field keeps the getters from turning null into the
        // text "null" or into 0 by other routes.
        return node == null || node.isNull() ? null : node;
    }

    public static String getString(String name, JsonNode json) {
        JsonNode node = field(name, json);
        return node == null ? null : node.asText();
    }

    public static int getInt(String name, JsonNode json) {
        JsonNode node = field(name, json);
        // Text that is not a number reads as 0 through asInt, the same value as a missing field.
        return node == null ? 0 : node.asInt();
    }

    public static long getLong(String name, JsonNode json) {
        JsonNode node = field(name, json);
        return node == null ? 0L : node.asLong();
    }

    public static float getFloat(String name, JsonNode json) {
        JsonNode node = field(name, json);
        // The value is read as a double and narrowed, so large or precise values lose digits.
        return node == null ? 0f : (float) node.asDouble();
    }

    /**
     * true, a non-zero number, "true" and "1" read as true.
     */
    public static boolean getBoolean(String name, JsonNode json) {
        JsonNode node = field(name, json);
        if (node == null) {
            return false;
        }
        // Text is checked by hand: "1" and any casing of "true" are true, and anything else, such
        // as "yes", is false. Non-text nodes use asBoolean, under which a non-zero number is true.
        return node.isTextual() ? "1".equals(node.asText()) || Boolean.parseBoolean(node.asText()) : node.asBoolean();
    }

    /**
     * Parses a server date ("yyyy-MM-dd HH:mm:ss", Los Angeles time); a missing field gives null.
     */
    public static Date getDate(String name, JsonNode json) {
        JsonNode node = field(name, json);
        return node == null ? null : RPGPlusApplication.time().parseDate(node.asText());
    }
}
