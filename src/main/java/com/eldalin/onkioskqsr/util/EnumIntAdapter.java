/*
 * Gson adapter that writes an enum field as the integer its ValueEnumHelper maps it to, and reads
 * integers back into the enum. JSON null maps to null in both directions.
 */
package com.eldalin.onkioskqsr.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 与int互转的枚举类型字段
 *
 * @param <E> 枚举类型
 */
public class EnumIntAdapter<E extends Enum<E>> extends EnumTypeAdapter<Integer, E> {
    public EnumIntAdapter(ValueEnumHelper<Integer, E> valueEnumHelper) {
        super(valueEnumHelper);
    }

    @Override
    public void write(JsonWriter out, E value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(valueEnumHelper.toValue(value));
        }
    }

    @Override
    public E read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextInt also accepts a string token that parses as an int. Whatever toEnum returns is
        // passed on unchanged.
        return valueEnumHelper.toEnum(in.nextInt());
    }
}
