/*
 * Listener for a token request's result; onFailure may receive a null exception.
 */
package o;

import java.io.IOException;

public interface TokenRequester {

    public interface Listener {
        void onSuccess();

        void onFailure(IOException e);
    }
}
