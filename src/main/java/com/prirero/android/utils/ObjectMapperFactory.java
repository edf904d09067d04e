/*
 * Lazily builds one Jackson ObjectMapper and hands that same instance to every caller, through
 * getObjectMapper and its aliases. getObjectMapper holds the class lock across the null check and
 * the creation, so the mapper is built at most once. createObjectMapper registers the Kotlin
 * module and makes parsing lenient. It also sets snake_case naming that keeps a leading
 * underscore, and wraps the deserializer for SpotManRowNavDoc. Because the instance is shared, a
 * caller that reconfigures it changes the behaviour for all other callers.
 */
package com.prirero.android.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.prirero.android.models.SpotManRowNavDoc;
import com.prirero.android.models.SpotManRowNavDocDeserializer;

public class ObjectMapperFactory {

    /**
     * Exists only to give createObjectMapper, an instance method, a receiver. Guarded by the class
     * lock.
     */
    private static ObjectMapperFactory instance;
    /**
     * The shared mapper. It is null until the first getObjectMapper call builds it.
     */
    private static ObjectMapper objectMapper;

    private ObjectMapperFactory(){
        /* empty */
    }

    private static ObjectMapperFactory getInstance(){
        synchronized (ObjectMapperFactory.class){
            if(instance == null){
                instance = new ObjectMapperFactory();
            }
            return instance;
        }
    }

    /**
     * Both checks and the creation run under the class lock, so concurrent first calls still build
     * one mapper. Later calls also take the lock, but only return the cached instance.
     */
    public static ObjectMapper getObjectMapper() {

        synchronized (ObjectMapperFactory.class){
            if(instance == null){
                getInstance();
            }
            if(objectMapper == null){
                // createObjectMapper already assigns the static field itself. Assigning its return
                // value here stores the same object.
                objectMapper = instance.createObjectMapper();
            }
            return objectMapper;
        }

    }

    // The same shared mapper under the names its callers use.
    public static ObjectMapper mapper() {
        return getObjectMapper();
    }

    public static ObjectMapper objectMapper() {
        return getObjectMapper();
    }

    public static ObjectMapper getMapper() {
        return getObjectMapper();
    }

    public static ObjectMapper create() {
        return getObjectMapper();
    }

    private ObjectMapper createObjectMapper(){
        // This lock on the factory instance is nested inside the class lock that getObjectMapper
        // already holds.
        synchronized (this){
            objectMapper = new ObjectMapper();
            objectMapper.registerModule(new KotlinModule());
            objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Unknown JSON fields are skipped instead of failing, so payloads with extra keys
            // still map.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // These three features let the parser accept non-standard JSON: unquoted field names,
            // comments and single-quoted strings.
            objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
            objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

            objectMapper.getSerializationConfig().withPropertyInclusion(
                    JsonInclude.Value.empty().withValueInclusion(
                            JsonInclude.Include.NON_NULL
                    )
            );


            // Lower case with underscores, keeping a leading underscore of the property name
            objectMapper.setPropertyNamingStrategy(new PrireRoJsonNamingStrategy());

            VisibilityChecker<?> visibilityChecker = objectMapper.getSerializationConfig().getDefaultVisibilityChecker();
            visibilityChecker.withVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            visibilityChecker.withFieldVisibility(JsonAutoDetect.Visibility.ANY);
            objectMapper.setVisibilityChecker(visibilityChecker);

            // Register module for additionally deserialization
            SimpleModule module = new SimpleModule();
            // For SpotManRowNavDoc, wraps the deserializer Jackson built in
            // SpotManRowNavDocDeserializer, passing the original so the wrapper can delegate to
            // it. Every other type keeps its default deserializer.
            module.setDeserializerModifier(new BeanDeserializerModifier() {
                @Override
                public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription beanDesc, JsonDeserializer<?> deserializer) {
                    if (beanDesc.getBeanClass() == SpotManRowNavDoc.class) {
                        return new SpotManRowNavDocDeserializer(deserializer);
                    }
                    return deserializer;
                }
            });
            objectMapper.registerModule(module);
            return objectMapper;
        }
    }


    /**
     * Applies Jackson's lower-case-with-underscores translation, which drops leading underscores.
     * It then restores one if the property name began with an underscore. Example: _myField
     * becomes my_field, then _my_field, while myField stays my_field.
     */
    static class PrireRoJsonNamingStrategy extends PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy {

        private static final long serialVersionUID = -1588956539856794316L;

        private PrireRoJsonNamingStrategy() {}

        @Override
        public String translate(String propertyName) {
            String translated = super.translate(propertyName);
            if (propertyName.charAt(0) == '_') {
                return "_" + translated;
            } else {
                return translated;
            }
        }
    }
}
