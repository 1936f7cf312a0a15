/*
 * Gson deserializer that maps a JSON null to null and hands any other element back to the context
 * for the requested type.
 */
package com.tencent.qqsports.common.gsonutil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON null 解析为 null，其余交给 context 按目标类型反序列化
 */
public class JsonEmptyStrDeserializer<T> implements JsonDeserializer<T> {

    private JsonEmptyStrDeserializer() {
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // For a non-null element, the context applies whichever adapters Gson has for typeOfT, so
        // the result matches normal parsing.
        return json.isJsonNull() ? null : context.deserialize(json, typeOfT);
    }
}
