package tv.torridex.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Json conversion on Jackson. Enums are written as their toString() ("created", "desc"), null
 * fields are left out and unknown fields are ignored; an empty text reads as null.
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    /**
     * A single mapper, configured once and shared by every caller through getInstance().
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public String obj2json(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // Wrapped as an unchecked exception so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public <T> T json2obj(String json, Class<T> type) throws IOException {
        // "" gives null rather than an exception. A null json throws NullPointerException from
        // isEmpty().
        return json.isEmpty() ? null : mapper.readValue(json, type);
    }

    public <T> T json2obj(String json, TypeReference<T> type) throws IOException {
        // For generic targets such as ObjectListing<LycamplusUser>, whose type argument a Class
        // cannot carry.
        return json.isEmpty() ? null : mapper.readValue(json, type);
    }
}
