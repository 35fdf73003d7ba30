/*
 * A Gson adapter that moves BigDecimal values between JSON and Java as exact decimal text, never
 * through double. JSON null reads as a Java null, and a null value writes as JSON null.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads and writes a BigDecimal as the JSON number it stands for, with all its digits.
 */
public class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {

    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        // A JSON null must be used up with nextNull. Otherwise the reader stays on that token and
        // the next read fails.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString returns a JSON number or a quoted string as its literal text, so 12.50 keeps
        // its scale of 2. Text that is not a number throws NumberFormatException.
        return new BigDecimal(in.nextString());
    }
}
