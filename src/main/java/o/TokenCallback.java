/*
 * Turns an OkHttp call's outcome into a TokenRequester.Listener call. Network errors pass the
 * IOException through, and a received response counts as success only with status 200.
 */
package o;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class TokenCallback implements Callback {
    private TokenRequester.Listener listener;

    public TokenCallback(TokenRequester.Listener listener) {
        this.listener = listener;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        this.listener.onFailure(e);
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        // The status code can still be read after close, which frees the response body, since the
        // body is never read.
        response.close();
        if (response.code() == 200) {
            this.listener.onSuccess();
        } else {
            // Any other status, such as 204 or 500, reports failure with a null exception.
            this.listener.onFailure(null);
        }
    }
}
