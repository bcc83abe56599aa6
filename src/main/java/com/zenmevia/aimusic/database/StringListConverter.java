/*
 * Lets Room keep a string list in one JSON text column, converting both ways with Gson.
 */
package com.zenmevia.aimusic.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class StringListConverter {
    @TypeConverter
    public final String toJson(List<String> list) {
        return new Gson().toJson(list);
    }

    @TypeConverter
    public final List<String> fromJson(String json) {
        // The token keeps the element type that erasure drops from List.class.
        Type listType = new StringListTypeToken().getType();
        return (List<String>) new Gson().fromJson(json, listType);
    }
}
