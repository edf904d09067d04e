/*
 * Two-part token, an id and a secret, joined by ";" in text form.
 */
package o;

import java.util.UUID;

public final class SessionToken {
    private static String SEPARATOR = ";";
    public String id;
    public String secret;

    public SessionToken() {
        // A new token gets a random UUID id and a secret from IdGenerators.DEFAULT.
        this.id = UUID.randomUUID().toString();
        this.secret = IdGenerators.DEFAULT.next();
    }

    public SessionToken(String str) {
        if (str != null) {
            // Example: "a;b" gives id "a" and secret "b"; null throws instead.
            String[] split = str.split(";");
            this.id = split[0];
            this.secret = split[1];
            return;
        }
        throw new RuntimeException("String is NULL!");
    }

    @Override
    public final String toString() {
        return this.id + SEPARATOR + this.secret;
    }
}
