/*
 * Builds a Gson configuration whose adapters read boxed Long and BigDecimal fields leniently. JSON
 * null or blank strings become null. A Long string is read either as a number or as a date-time
 * turned into epoch milliseconds. Only fields declared with these boxed types use the adapters.
 */
package com.eldalin.onkioskqsr.sync;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class Gsons {
    private static final String TAG = "Gsons";
    private static TypeAdapter<BigDecimal> BIG_DECIMAL = new TypeAdapter<BigDecimal>() {

        @Override
        public void write(JsonWriter out, BigDecimal value) throws IOException {
            out.value(value);
        }

        @Override
        public BigDecimal read(JsonReader in) throws IOException {
            // nextString also accepts numeric tokens, so both 12.5 and "12.5" parse.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String v = in.nextString();
                if (v.trim().isEmpty()) {
                    return null;
                }
                return new BigDecimal(v);
            } catch (NumberFormatException e) {
                // Malformed decimals fail the whole parse, unlike LONG, which returns null.
                throw new JsonSyntaxException(e);
            }
        }

    };
    private static TypeAdapter<Long> LONG = new TypeAdapter<Long>() {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value);
        }

        @Override
        public Long read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // For example, "-5" has its dash at index 0, so it goes to Long.valueOf and yields -5.
            // A dash at any later index selects date parsing in the default locale and time zone.
            String v = jsonReader.nextString();
            if (v.trim().isEmpty()) {
                return null;
            }
            try {
                // 在有 - 的情况下，手动转换成时间
                if (v.indexOf("-") > 0) {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(v).getTime();
                } else {
                    return Long.valueOf(v);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
                return null;
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
                return null;
            }
        }
    };

    private Gsons() {
    }

    /**
     * Returns a new builder each call, so callers can add settings before create().
     */
    public static GsonBuilder gsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Long.class, LONG);
        builder.registerTypeAdapter(BigDecimal.class, BIG_DECIMAL);
        return builder;
    }
}
