/*
 * Turns a parsed function uri into a runnable handler and gives each handler access to the uri's
 * parameters. create asks PrireRoFunctionType.fromUri for the handler class matching the uri's
 * scheme and authority. It instantiates that class reflectively and stores the uri with setUri.
 * Subclasses then implement execute against a Fragment and read their input through getParameters.
 * The static addParam and addParams helpers write key/value pairs into a caller's map under
 * "params", one level deeper for runscript maps. mUri is the only per-instance state and is set
 * right after construction.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.AppLogger;
import common.ErrorReporter;
import o.Param;
import o.FunctionUri;

@SuppressWarnings({"squid:S1126", "RedundantIfStatement", "UnnecessaryInterfaceModifier"})
public abstract class PrireRoFunction {

    // Maps the function name of a "prirero" uri to the handler class that runs it. SystemFunction
    // and UnknownFunction both have an empty name, and SystemFunction is declared first.
    public enum PrireRoFunctionType implements Serializable {
        Alert("alert", AlertFunction.class),
        CloseFullScreen("closefullscreennav", CloseFullScreenNavFunction.class),
        CloseLastNav("closeLastNav", CloseLastNavFunction.class),
        Eval("eval", EvalFunction.class),
        FlushReplications("flushreplications", FlushReplicationsFunction.class),
        FlushWebViewsPool("flushwebviewspool", FlushWebViewsPoolFunction.class),
        HttpReq("httpreq", HttpReqFunction.class),
        NativeCall("nativecall", NativeCallFunction.class),
        OpenNav("opennav", OpenNavFunction.class),
        PresentNav("presentnav", PresentNavFunction.class),
        OpenEventsList("openeventslist", OpenEventsListFunction.class),
        OpenAppSettingsFunction("openappsettings", OpenAppSettingsFunction.class),
        OpenExternalUri("openexternaluri", OpenExternalUriFunction.class),
        PlaySound("playsound", PlaySoundFunction.class),
        SaveAttach("saveattach", SaveAttachFunction.class),
        ShowNav("shownav", ShowNavFunction.class),
        SystemFunction("", SystemFunction.class),
        Vibrate("vibrate", VibrateFunction.class),
        AddToCalendarFunction("nativecalendar", AddToCalendarFunction.class),
        AddContactFunction("nativeaddressbook", AddContactFunction.class),
        RunScriptFunction("runscript", RunScriptFunction.class),
        OpenDocumentFunction("opendocument", OpenDocumentFunction.class),
        SignalFunction("signalhandler", SignalFunction.class),
        StepsFunction("steps", StepsFunction.class),
        PostInAppNotificationFunction("postnotification", PostInAppNotificationFunction.class),
        ResetNavigation("resetnavigation", ResetNavigationFunction.class),
        ShowLegalRequirements("showlegalrequirements", ShowLegalRequirementsFunction.class),
        ShareExternal("shareexternal", ShareExternalFunction.class),
        Logout("logout", LogoutFunction.class),
        PictureInPicture("startPictureInPicturePreview", PictureInPictureFunction.class),
        ActivateEvent("activateevent", ActivateEventFunction.class),
        ShowLoadingIndicator("showloadingindicator", ShowLoadingIndicatorFunction.class),
        UnknownFunction("", EmptyFunction.class);

        /**
         * Compared case-insensitively against the uri authority. SystemFunction and
         * UnknownFunction share the empty string, and the declaration-order search reaches
         * SystemFunction first.
         */
        final String stringValue;
        /**
         * create instantiates this class with newInstance, so each handler class needs a
         * no-argument constructor reachable from this package.
         */
        final Class<? extends PrireRoFunction> handlerClass;

        PrireRoFunctionType(String stringValue, Class<? extends PrireRoFunction> handlerClass) {

            this.stringValue = stringValue;
            this.handlerClass = handlerClass;
        }

        /**
         * A null uri or scheme gives UnknownFunction. Any scheme other than "prirero" (in any case)
         * gives SystemFunction. Otherwise the name is matched case-insensitively in declaration
         * order, so a prirero uri with an empty function name gives SystemFunction. A null name
         * matches nothing.
         */
        protected static PrireRoFunctionType fromUri(FunctionUri uri) {

            if (uri == null || uri.scheme == null) {
                return UnknownFunction;
            }

            if (!uri.scheme.equalsIgnoreCase("prirero")) {
                return SystemFunction;
            }


            // The authority carries the function name, so an authority of "OpenNav" matches
            // OpenNav because the comparison ignores case.
            String name = uri.authority;

            for (PrireRoFunctionType type : PrireRoFunctionType.values()) {
                if (type.stringValue.equalsIgnoreCase(name)) {
                    return type;
                }
            }

            return UnknownFunction;
        }

        public final String getStringValue() {
            return stringValue;
        }
    }
    protected static final String TAG = PrireRoFunction.class.getSimpleName();

    protected FunctionUri mUri;

    // Any exception while instantiating is logged and replaced by an EmptyFunction. setUri is
    // never called on that fallback, so its getUri returns null.
    public static PrireRoFunction create(final FunctionUri uri) {
        try {
            PrireRoFunction handler = PrireRoFunctionType.fromUri(uri).handlerClass.newInstance();
            handler.setUri(uri);
            return handler;
        } catch (Exception e) {
            AppLogger.log(TAG, "Unable to instantiate class from the uri: " + uri);
        }
        return new EmptyFunction();
    }

    public static Map<String, Object> addParam(Map<String, Object> map, Param<String, Object> param) {
        return addParams(map, Collections.singletonList(param));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<String, Object> addParams(Map<String, Object> map, List<Param<String, Object>> params) {

        // Nothing is written for a null map, null params or an empty params list, and the given
        // map, possibly null, comes back unchanged.
        if (map == null || params == null || params.isEmpty()) {
            return map;
        }

        // A present "method" value must be a String, otherwise the cast throws ClassCastException.
        boolean hasLegacyParams = map.get("method") != null && ((String) map.get("method")).equalsIgnoreCase("runscript");

        if (hasLegacyParams) {
            // runscript keeps its params nested one level deeper
            if (map.get("params") == null) {
                map.put("params", new HashMap<String, Object>());
            }
            if (map.get("params") != null && (HashMap) ((HashMap) map.get("params")).get("params") == null) {
                ((HashMap) map.get("params")).put("params", new HashMap<String, Object>());
            }
        } else if (map.get("params") == null) {
            map.put("params", new HashMap<String, Object>());
        }

        // Existing "params" values must be HashMap instances because they are cast before use, and
        // later params overwrite equal keys. Example: {method: "runscript"} plus (a, 1) becomes
        // {method: "runscript", params: {params: {a: 1}}}, while a map without runscript becomes
        // {params: {a: 1}}.
        for (Param p : params) {
            if (hasLegacyParams) {
                ((HashMap) ((HashMap) map.get("params")).get("params")).put(p.key, p.value);
            } else {
                ((HashMap) map.get("params")).put(p.key, p.value);
            }
        }

        return map;
    }

    public abstract void execute(final Fragment fragment);

    /**
     * Maps the uri parameters onto the given type; falls back to a new instance of it when parsing fails.
     *
     * @return - the parameters as valueType
     */
    @SuppressWarnings("unchecked")
    public <T> T getParameters(Class<T> valueType) {

        // Gives null when there is no uri or neither parameter source is set. Already parsed
        // params take precedence over queryParams when both exist.
        if (mUri == null || (mUri.params == null && mUri.queryParams == null)) {
            return null;
        }

        try {
            ObjectMapper mapper = ObjectMapperFactory.objectMapper();
            if (mUri.params != null) {
                // params already hold parsed values, so they are mapped directly
                return mapper.convertValue(mUri.params, valueType);
            }

            // The query string is read as url-encoded JSON. A bare "5%" becomes "5%25" before
            // decoding, so URLDecoder yields a literal 5% instead of throwing on a broken escape.
            // URLDecoder also turns + into a space.
            final String stringToDecode = mUri.queryParams;
            //Replace every % that does not start a valid escape sequence with %25, which is encoded %

            final String extractedBody = stringToDecode.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            //Finally decode the string
            final String decodedValue = URLDecoder.decode(extractedBody, "UTF-8");
            return mapper.readValue(decodedValue, valueType);
        } catch (Exception e) {
            // Failures from decoding and from Jackson both end here. The fallback is a fresh
            // instance of valueType, or null when it can't be instantiated.
            showWarningLog("Failed to parse: " + mUri.queryParams + e.getMessage());

            try {
                return valueType.newInstance();
            } catch (InstantiationException | IllegalAccessException ignore) {
                //don't care
            }

            return null;
        }
    }

    /**
     * @return - Map<String, Object>
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getParameters() {
        // Parsed params are returned as the same map, not converted. Otherwise the query string is
        // read as a Map, and since Map is an interface, a parse failure there yields null rather
        // than an empty map.
        if (mUri != null && mUri.params != null) {
            return (Map<String, Object>) (Map<?, ?>) mUri.params;
        }
        return getParameters(Map.class);

    }

    public FunctionUri getUri() {
        return mUri;
    }

    protected void setUri(FunctionUri uri) {
        mUri = uri;
    }

    public boolean isBeforeStartFunctionWithoutUi() {

        // OpenNav and Alert functions always report false. Any other function reports the uri's
        // beforeStart flag, which is false when there is no uri.
        if (this instanceof OpenNavFunction || this instanceof AlertFunction) {
            return false;
        }

        return mUri != null && mUri.beforeStart;
    }

    @Override
    public String toString() {
        return "PrireRoFunction{" +
                "mUri=" + mUri +
                '}';
    }

    // Parse failures from getParameters are sent through here, so a subclass can override it to
    // redirect them.
    public void showWarningLog(String message){
        ErrorReporter.reportWarning(message);
    }
}
