/*
 * Collects named command parameters in a HashMap and writes them as one JSON object, choosing the
 * JSON form of each value by its runtime type. toJsonString runs the same writer into a string.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Named parameters of a command, written as one JSON object. Values may be numbers, strings,
 * booleans, other CommandData, collections of these, or null.
 */
public class ParamsMap extends HashMap<String, Object> implements CommandData {

    private static final long serialVersionUID = 4630874046398150146L;

    public ParamsMap() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // HashMap order is unspecified, so the fields come out in no fixed order and whatever
            // reads them must not depend on key order.
            for (Map.Entry<String, Object> entry : entrySet()) {
                jg.writeFieldName(entry.getKey());
                writeValue(jg, entry.getValue());
            }
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            // Errors are printed here and not passed on, so the caller learns nothing of a partial
            // write.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the value's type in a fixed order and calls itself for each collection element, so
     * nested lists of maps are written in full.
     */
    private static void writeValue(JsonGenerator jg, Object value) throws IOException {
        if (value == null) {
            jg.writeNull();
        }
        else if (value instanceof CommandData) {
            ((CommandData) value).addToJsonGenerator(jg);
        }
        else if (value instanceof Boolean) {
            jg.writeBoolean((Boolean) value);
        }
        else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            // Whole-number types are widened to long, so, for example, Short 5 is written as 5
            // rather than 5.0.
            jg.writeNumber(((Number) value).longValue());
        }
        else if (value instanceof Number) {
            // Any other Number, such as Float 1.5f or a BigDecimal, becomes a double, so very
            // large or very precise values may lose digits.
            jg.writeNumber(((Number) value).doubleValue());
        }
        else if (value instanceof Collection) {
            // The collection's own iteration order sets the array order; a List keeps its order.
            jg.writeStartArray();
            for (Object element : (Collection<?>) value) {
                writeValue(jg, element);
            }
            jg.writeEndArray();
        }
        else {
            // Strings and everything else, an enum for example, are written through toString.
            jg.writeString(value.toString());
        }
    }

    /**
     * The map as JSON text, e.g. for an analytics event.
     */
    public String toJsonString() {
        // Closing the generator flushes its buffer into the writer; without close the string could
        // come back empty or cut short. For a map holding "count"→3 the result is {"count":3}.
        StringWriter writer = new StringWriter();
        try {
            JsonGenerator jg = new JsonFactory().createGenerator(writer);
            addToJsonGenerator(jg);
            jg.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}
