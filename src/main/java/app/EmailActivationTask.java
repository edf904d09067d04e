/*
 * Background task that asks the backend to send an activation email. It posts the email, locale
 * language, branding, scheme and page as JSON, then either parses a success body or turns the
 * failure into a BackEndException. A service error code in the body takes priority over the HTTP
 * status when choosing the code and message key.
 */
package app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.activation.data.DsEmailActivationResponse;
import com.prirero.android.dto.ServiceErrorInfo;
import com.prirero.android.tasks.BackEndTask;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import common.RemoteUrlLoader;
import o.AppConfig;
import o.AppLogger;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EmailActivationTask extends BackEndTask {

    @Override
    public Object doInBackground(Object[] args) throws Exception {
        // args[0] is the email and args[1] is the page, so the array needs at least two elements.
        return requestActivation(args);
    }


    private DsEmailActivationResponse requestActivation(Object... args) throws Exception {
        String email;
        {
            Object argEmail = args[0];
            // A null email is sent as an empty string instead of failing.
            if (argEmail == null) {
                argEmail = "";
            }
            email = argEmail.toString();
        }

        Map<String, Object> requestArgs = new HashMap<>();

        requestArgs.put("email", email);
        requestArgs.put("language", Locale.getDefault().getLanguage());
        requestArgs.put("branding", AppConfig.getInstance().branding());
        requestArgs.put("scheme", AppConfig.getInstance().scheme());
        // The page value is put into the map as given, with no conversion and no null check.
        requestArgs.put("page", args[1]);

        // post request to backend
        Response response;
        try {
            final byte[] msgBytes = ObjectMapperFactory.getObjectMapper().writeValueAsBytes(requestArgs);
            Request request = new Request.Builder()
                    .url(ApiUrls.getBaseUrl() + "activation/email")
                    .post(RequestBody.create(msgBytes, MediaType.get("application/json; charset=utf-8")))
                    .build();
            response = RemoteUrlLoader.execute(request);
        } catch (IOException e) {
            // Only connection and serialization failures are wrapped here; HTTP error statuses
            // reach parseResponse as normal responses.
            throw new BackEndException("instantiation.activation_connectivity_problem", e);
        }

        return parseResponse(response);

    }

    static private DsEmailActivationResponse parseResponse(Response response) throws BackEndException {
        Number errorCode;

        if (response != null && response.isSuccessful()) {
            return toActivationResponse(response);
        }

        String errorMsg = "Error from DS. Status code: " + response.code() + ", status : " + response.message();
        AppLogger.error(null, errorMsg, null);
        String responseString;

        try {
            // The error body is read so that ServiceErrorInfo can pull a service error code from
            // it; if reading fails, null is passed on.
            responseString = response.body().string();
        } catch (IOException e) {
            AppLogger.error(null, "Unable to get response string", e);
            responseString = null;
        }

        ServiceErrorInfo serviceErrorInfo = ServiceErrorInfo.fromErrorResponse(responseString);

        errorCode = serviceErrorInfo.getErrorCode();

        // If the body carries an error code, it decides the exception, and the HTTP status below
        // is not consulted.
        if (errorCode != null) {
            String error_text = serviceErrorInfo.getErrorText();
            String message = "Error from DS. \'error_code\' = " + errorCode + ", text = " + error_text;
            AppLogger.error(null, message, null);
            switch (errorCode.intValue()) {
                case 2002:
                    // Service code 2002 is reported as 1134, the same code used for HTTP 404.
                    throw new BackEndException(1134, "instantiation.email_not_found");

                case 1702:
                    throw new BackEndException(1702, "account.email.token_failed");
                case 1707:
                    throw new BackEndException(1707, "account.email.unknown_email");

                default:
                    // Unknown service codes are kept. For example, code 3001 becomes
                    // BackEndException(3001, "instantiation.activation_assistance").
                    throw new BackEndException(errorCode.intValue(), "instantiation.activation_assistance");
            }
        }

        int statusCode = response.code();
        // Reached only when the body has no error code. For example, a 503 falls to the default
        // case and gives code 1132.
        switch (statusCode) {
            case 400:
                throw new BackEndException(1135, "instantiation.email_not_found");
            case 404:
                throw new BackEndException(1134, "instantiation.email_not_found");
            case 500:
                throw new BackEndException(1131, "instantiation.activation_assistance");
            case 502:
                throw new BackEndException(1133, "instantiation.activation_assistance");
            case 504:
                throw new BackEndException(1130, "instantiation.activation_assistance");
            default:
                throw new BackEndException(1132, "instantiation.activation_assistance");
        }
    }

    private static DsEmailActivationResponse toActivationResponse(Response response) {
        try {
            byte[] bytes = response.body().bytes();
            ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
            return mapper.readValue(bytes, DsEmailActivationResponse.class);
        } catch (IOException e) {
            AppLogger.logException(e);
            // A body that cannot be read or parsed yields an empty response with the flag set to
            // false instead of an exception.
            return new DsEmailActivationResponse("", "", false, new HashMap<>());
        }
    }
}
