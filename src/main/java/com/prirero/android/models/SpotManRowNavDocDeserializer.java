/*
 * Jackson deserializer for SpotManRowNavDoc that delegates to a wrapped deserializer. deserialize
 * forwards to it and catches IOException: the error is logged, reported with code 1580 when error
 * logging is on, and null is returned for that row. resolve forwards resolution to the wrapped
 * deserializer, which therefore must implement ResolvableDeserializer.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import common.ErrorTracker;
import common.Log;

public class SpotManRowNavDocDeserializer extends StdDeserializer<SpotManRowNavDoc> implements
                                          ResolvableDeserializer {

    protected static final String TAG = "SpotManRowNavDocDeserializer";

    private static final long serialVersionUID = 7923585097068641765L;

    /**
     * The deserializer that does the real work; this class only adds the error handling.
     */
    private final JsonDeserializer<?> wrappedDeserializer;

    public SpotManRowNavDocDeserializer(JsonDeserializer<?> wrappedDeserializer) {
        super(SpotManRowNavDoc.class);
        this.wrappedDeserializer = wrappedDeserializer;
    }

    @Override
    public SpotManRowNavDoc deserialize(JsonParser p, DeserializationContext ctxt) {
        try {
            return (SpotManRowNavDoc) wrappedDeserializer.deserialize(p, ctxt);
        } catch (IOException e) {
            Log.error(TAG, "[1580] Error at deserializing NavDocument from `el` of SpotMan/EnumNav : ", e);
            if (Log.isErrorEnabled()) {
                ErrorTracker.report(1580, "Wrong data in SpoMan/EnumNav row");
            }
        }
        // Reached only after a caught failure, so callers must allow for null rows.
        return null;
    }

    @Override
    public void resolve(DeserializationContext ctxt) throws JsonMappingException {
        ((ResolvableDeserializer) wrappedDeserializer).resolve(ctxt);
    }
}
