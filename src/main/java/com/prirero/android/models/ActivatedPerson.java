/*
 * Holds the device user's person document both as typed fields and as the raw map it was read
 * from. newInstance reads each known key with a default and keeps the given map itself as
 * activatedPersonMap. Later map writes such as setServerAuthKey and setPrivateKey therefore change
 * the map but not the parsed fields. updateInstance merges new values over the current map and
 * parses again, which yields a new object whose fields match the merged map. The OrDefault helpers
 * cover missing, null or wrongly typed entries.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.api.PrireRoDocument;

import java.util.HashMap;
import java.util.Map;

import core.ExceptionLogger;

/**
 * A class that represents the 'person' stored in the db for device-user
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivatedPerson extends PrireRoDocument {

    @JsonProperty("fname")
    private String fName;

    @JsonProperty("lname")
    private String lName;

    @JsonProperty("do_not_track")
    private boolean doNotTrack;

    @JsonProperty("email")
    private String email;

    @JsonProperty("fp_status")
    private String fpStatus;

    @JsonProperty("_ext")
    private Map<String, Object> activatedPersonExtensionsMap; //The extension attributes stored under "_ext".

    //The whole activated person object, including attributes that have no field in this class:
    @JsonIgnore
    private Map<String, Object> activatedPersonMap;

    private ActivatedPerson() {
    }

    public static ActivatedPerson newInstance(Map map) {
        ActivatedPerson activatedPerson= new ActivatedPerson();

        // A missing or null key falls back to "", except _rev, which falls back to null.
        activatedPerson.id = getStringValueOrDefault(map, "_id", "");

        activatedPerson.revision = getStringValueOrDefault(map, "_rev", null);

        activatedPerson.fName = getStringValueOrDefault(map, "fname", "");

        activatedPerson.fpStatus = getStringValueOrDefault(map, "fp_status", "");

        activatedPerson.lName = getStringValueOrDefault(map, "lname", "");

        activatedPerson.doNotTrack = getBooleanValueOrDefault(map, "do_not_track", false);

        activatedPerson.email = getStringValueOrDefault(map, "email", "");

        // A non-map value under _ext is logged and replaced by a new empty HashMap.
        activatedPerson.activatedPersonExtensionsMap = getMapValueOrDefault(map, "_ext", new HashMap());

        activatedPerson.setActivatedPersonMap(map);

        return activatedPerson;
    }

    public static String getStringValueOrDefault(final Map map, final Object key, final String defaultString) {
        // Any non-null value is turned into text, so {"fname": 42} gives "42"; a missing key or a
        // null value gives defaultString.
        return map.containsKey(key) && map.get(key) != null ? String.valueOf(map.get(key)) : defaultString;
    }

    public static Boolean getBooleanValueOrDefault(final Map map, final Object key, final Boolean defaultBoolean) {
        try {
            // A value of another type, such as the string "true", makes the cast throw
            // ClassCastException; the exception is logged and the default is returned.
            return map.containsKey(key) && map.get(key) != null ? (Boolean) map.get(key) : defaultBoolean;
        } catch (final ClassCastException e) {
            ExceptionLogger.log(e);
        }
        return defaultBoolean;
    }

    public static Map getMapValueOrDefault(final Map map, final Object key, final Map defaultMap) {
        try {
            return map.containsKey(key) && map.get(key) != null ? (Map) map.get(key) : defaultMap;
        } catch (final ClassCastException e) {
            ExceptionLogger.log(e);
        }
        return defaultMap;
    }

    public static ActivatedPerson updateInstance(final ActivatedPerson documentToUpdate, final Map values) throws NullPointerException {
        if (documentToUpdate == null || values == null)
            throw new NullPointerException("documentToUpdate or values are NULL");

        //Create a new activated person object from the old
        Map<String, Object> map = documentToUpdate.mapRepresentation();

        // Entries in values replace entries with the same key, and keys absent from values keep
        // their old value; the map written is the one returned by documentToUpdate's
        // mapRepresentation.
        map.putAll(values);

        // Parsing the merged map again makes the typed fields match the merged entries.
        return newInstance(map);
    }

    public Map<String, Object> mapRepresentation() {
        return activatedPersonMap;
    }

    public void setActivatedPersonExtensionsMap(Map activatedPersonExtensionsMap) {
        // Only the field changes; the "_ext" entry in the map, and so mapRepresentation, stays as
        // it was.
        this.activatedPersonExtensionsMap = activatedPersonExtensionsMap;
    }

    public void setServerAuthKey(String authenticationKey) {
        activatedPersonMap.put("auth_key", authenticationKey);
    }

    public void setPrivateKey(String privateKey) {
        activatedPersonMap.put("private_key", privateKey);
    }


    public String getEmail() {
        return email;
    }

    public String getVaultEmail() {
        // This reads the map, not the email field; the two agree unless the map's "email" entry is
        // changed after construction.
        return getStringValueOrDefault(activatedPersonMap, "email", "");
    }

    public void setActivatedPersonMap(final Map map) {
        activatedPersonMap = map;
    }

    public Map<String, Object> getActivatedPersonExtensionsMap() {
        return activatedPersonExtensionsMap;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    public String getFName() {
        return fName;
    }

    public String getFpStatus() {
        return fpStatus;
    }

    public String getLName() {
        return lName;
    }
}
