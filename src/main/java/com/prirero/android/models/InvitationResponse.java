/*
 * Response to an invitations request, bound through public @JsonProperty fields. The lists start
 * empty and url starts non-null, so a response missing those keys still gives usable values. A
 * Category's name may be a plain string or a map that is passed through the app translator.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.helpers.CouchTyper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o.Injection;

/**
 * Model class for parsing the server's response to an invitations request
 */
public class InvitationResponse {


    @JsonProperty("invitations")
    public List<Invitation> invitations = new ArrayList<Invitation>();

    @JsonProperty("categories")
    public List<Category> categories = new ArrayList<Category>();

    @JsonProperty("sso_token")
    public String ssoToken;

    @JsonProperty("account")
    public String account;

    @JsonProperty("url")
    public String url = "";

    @JsonProperty("landing_event")
    public String landingEvent;


    /**
     * Equality and hashing use only categoryId, while ordering uses only order. Two categories
     * with the same order compare as 0 without being equal, and sorting puts lower order first.
     */
    public static class Category implements Comparable<Category> {

        @JsonProperty("order")
        public int order;

        @JsonProperty("name")
        public Object name;

        @JsonProperty("id")
        public String categoryId;

        /**
         * Any other name type, including null, yields an empty string.
         */
        public String getName() {
            if (name instanceof String) {
                return CouchTyper.toStringOrEmpty(name);
            } else if (name instanceof Map) {
                return Injection.translator().translateTree(CouchTyper.toMapOrEmpty(name));
            }
            return "";
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            } else if (object instanceof Category){
                // Dereferences this category's id, so equals requires a non-null categoryId on the
                // receiver. hashCode maps a null id to 0.
                return categoryId.equals(((Category)object).categoryId);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return categoryId == null ? 0 : categoryId.hashCode();
        }

        @Override
        public int compareTo(Category category) {
            return Integer.compare(order, category.order);
        }
    }
}
