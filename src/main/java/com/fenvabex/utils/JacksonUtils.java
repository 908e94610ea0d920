/*
 * One shared ObjectMapper, configured once at class load; a configured mapper may be shared across
 * threads, so every call reuses it.
 */
package com.fenvabex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonUtils {
    /**
     * Without this, a JSON property the bean lacks would make reading throw.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Reads the JSON text into a new bean of the class; properties the bean lacks are ignored.
     *
     * @throws IOException when the text is not valid JSON or does not fit the bean
     */
    public static <T> T stringAsBean(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }
}
