// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class StrictJsonParser {
    private StrictJsonParser() {
    }

    public static JsonElement parse(String text) { return parse(new StringReader(text)); }

    public static JsonElement parse(Reader input) {
        try {
            JsonReader reader = new JsonReader(input);
            reader.setStrictness(Strictness.STRICT);
            JsonElement element = JsonParser.parseReader(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) throw new JsonParseException("trailing data");
            return element;
        } catch (IOException exception) { throw new JsonParseException(exception); }
    }
}
