/*
 * Serializes objects to JSON with one shared, preconfigured mapper. findAndRegisterModules adds
 * the modules found on the classpath, such as the java.time one. Turning timestamps off makes
 * LocalDateTime come out as ISO-8601 text instead of a number array.
 */
package com.norvavel.sso.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * JSON序列化，支持 java.time 类型
 */
public final class JacksonUtil {
    private static final ObjectMapper mapper = new ObjectMapper().findAndRegisterModules()
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    private JacksonUtil() {
    }

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Turns Jackson's checked exception into an unchecked one so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }
}
