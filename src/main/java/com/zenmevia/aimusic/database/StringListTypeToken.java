/*
 * Captures the generic list-of-strings type at runtime so Gson can deserialize JSON arrays.
 */
package com.zenmevia.aimusic.database;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
    StringListTypeToken() {
    }
}
