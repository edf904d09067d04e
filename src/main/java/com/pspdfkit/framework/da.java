/*
 * Describes the media content of one annotation and resolves it to a playable Uri. The static
 * factory handles two annotation kinds. A clearReturnedFromScrapFlag yields an embedded-video
 * entry from an option set. A doesTransientStatePreventRecycling whose action carries a MEDIA
 * MediaUri yields a local-video entry built from the URI's query options. The instance method
 * taking a context and a setFillAlpha builds a chain that maps the annotation to a Uri on a
 * scheduler and records that Uri in shared state. b() reads that state: called before loading
 * finishes it only raises a pending flag, and the chain repeats the deletion once it terminates.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.actions.MediaOptions;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.io.File;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.Name1;
import o.calloc;
import o.clearReturnedFromScrapFlag;
import o.dispatchChangeStarting;
import o.doesTransientStatePreventRecycling;
import o.findViews;
import o.getContentType;
import o.getFactoryMethodsWithMode;
import o.getKeyType;
import o.getRequestManager;
import o.hasAsKey;
import o.hasAsValue;
import o.isContainerType;
import o.isThrowable;
import o.resetInternal;
import o.setFillAlpha;
import o.setItemPrefetchEnabled;
import o.toCanonical;
import o.unregisterFragmentWithRoot;

public class da {

    /**
     * Cover display mode, matched case-insensitively against the coverMode option; any other or
     * absent value gives NONE.
     */
    public enum a {
        PREVIEW,
        IMAGE,
        CLEAR,
        NONE
    }

    /**
     * EMBEDDED_VIDEO entries come from clearReturnedFromScrapFlag annotations and have a temporary
     * file that b() deletes; b() leaves LOCAL_VIDEO entries alone.
     */
    enum b {
        EMBEDDED_VIDEO,
        LOCAL_VIDEO
    }


    private final setItemPrefetchEnabled a_3;

    private final a g;

    /**
     * Cover image path from the coverImage: option; always null for embedded video, where the
     * constructor gets null.
     */
    private final String h;
    private final b b_3;
    private final boolean f;
    private final boolean e;
    private final int j;
    /**
     * Uri produced by the loading chain; stays null until that chain succeeds, and b() reads it to
     * find the file to delete.
     */
    private final AtomicReference<Uri> c = new AtomicReference<>(null);
    /**
     * Set while a deletion is pending, because b() ran before the Uri was known or the delete
     * failed; the loading chain checks it after terminating.
     */
    private final AtomicBoolean d = new AtomicBoolean(false);
    /**
     * Fullscreen flag written by a(boolean) and read by g(); a plain field, unlike the atomic c
     * and d.
     */
    private boolean i = false;

    private da(@NonNull setItemPrefetchEnabled source, b sourceType, boolean autoPlay,
               boolean controlsEnabled, int startTime, @Nullable String coverMode,
               @Nullable String filePath) {
        this.a_3 = source;
        this.b_3 = sourceType;
        this.e = autoPlay;
        this.f = controlsEnabled;
        this.j = startTime;
        // A null coverMode gives NONE because equalsIgnoreCase(null) is false; for example
        // "Preview" gives PREVIEW.
        this.g = "preview".equalsIgnoreCase(coverMode) ? a.PREVIEW :
                "image".equalsIgnoreCase(coverMode) ? a.IMAGE :
                "clear".equalsIgnoreCase(coverMode) ? a.CLEAR : a.NONE;
        this.h = filePath;
    }

    /**
     * Returns null when the annotation is neither supported kind, or when its action yields no
     * MEDIA MediaUri.
     */
    @Nullable
    public static da a(@NonNull setItemPrefetchEnabled maybeMediaAnnotation) {
        if (maybeMediaAnnotation instanceof clearReturnedFromScrapFlag) {
            EnumSet<MediaOptions> options = ((clearReturnedFromScrapFlag) maybeMediaAnnotation).write
                    .a(7001, EnumSet.class);
            // A missing option set counts as empty, so auto play and controls are both off;
            // embedded entries always start at 0 with no cover mode or image.
            if (options == null) {
                options = EnumSet.noneOf(MediaOptions.class);
            } else {
                options = EnumSet.copyOf(options);
            }
            return new da(maybeMediaAnnotation, b.EMBEDDED_VIDEO, options.contains(MediaOptions.AUTO_PLAY),
                    options.contains(MediaOptions.CONTROLS_ENABLED), 0, null, null);
        } else if (maybeMediaAnnotation instanceof doesTransientStatePreventRecycling) {
            MediaUri mediaUri = a((doesTransientStatePreventRecycling) maybeMediaAnnotation);
            if (mediaUri != null) {
                // May be null; the parser then keeps the values it was constructed with.
                String queryString = mediaUri.RemoteActionCompatParcelizer;
                getRequestManager.IconCompatParcelizer parser = new getRequestManager.IconCompatParcelizer();
                if (queryString != null) {
                    // Brackets are stripped before splitting on commas, so
                    // "[autoplay:true,offset:5,coverMode:preview]" gives auto play on, offset 5
                    // and cover mode "preview".
                    if (queryString.contains("[")) {
                        queryString = queryString.replace("[", "");
                    }
                    if (queryString.contains("]")) {
                        queryString = queryString.replace("]", "");
                    }
                    String[] queryStrings = queryString.split(",");
                    for (String query : queryStrings) {
                        if (query.startsWith("autoplay:")) {
                            // Any value ending in "true" enables auto play; "autoplay:false"
                            // leaves it off.
                            parser.read = query.endsWith("true");
                        } else if (query.startsWith("offset:")) {
                            // A non-numeric offset makes Integer.parseInt throw
                            // NumberFormatException, which propagates out of this factory.
                            parser.AudioAttributesCompatParcelizer = Integer.parseInt(query.replace("offset:", ""));
                        } else if (query.startsWith("coverMode:")) {
                            // "coverMode:" is ten characters, so substring(10) keeps only the
                            // value; "coverImage:" below is eleven, hence substring(11).
                            parser.RemoteActionCompatParcelizer = query.substring(10);
                        } else if (query.startsWith("coverImage:")) {
                            parser.IconCompatParcelizer = query.substring(11);
                        }
                    }
                }
                // Controls are always enabled for local video; the offset is scaled by 1000, so
                // offset 5 becomes a start time of 5000.
                return new da(maybeMediaAnnotation, b.LOCAL_VIDEO, parser.read, true,
                        parser.AudioAttributesCompatParcelizer * 1000, parser.RemoteActionCompatParcelizer, parser.IconCompatParcelizer);
            }
        }

        return null;
    }

    /**
     * Local videos return at once. Before loading has stored a Uri, only the pending flag d is
     * set, and the loading chain calls this again after terminating. Afterwards, the file at the
     * Uri's path is deleted if it is a regular file.
     */
    public void b() {
        if (b_3 == b.LOCAL_VIDEO) {
            return;
        }
        Uri uri = c.get();
        if (uri == null) {
            d.set(true);
        } else { // already loaded
            File file = new File(uri.getPath());
            if (file.isFile()) {
                PdfLog.d("PSPDFKit.MediaContent", "Deleting temporary media file for annotation: " + a_3);
                // d ends up true only if the delete fails, so the deletion stays pending for a
                // later call.
                d.set(!file.delete());
            }
        }
    }

    @NonNull
    public a c() {
        return g;
    }

    @NonNull
    public setItemPrefetchEnabled d() {
        return a_3;
    }

    @NonNull
    public setItemPrefetchEnabled e() {
        return a_3;
    }

    /**
     * For embedded video this is a string read from the annotation. For local video it is the last
     * path segment of the media URI, e.g. "localhost/clip.mp4" gives "clip.mp4". Otherwise it is
     * an empty string.
     */
    @NonNull
    public String f() {
        if (a_3 instanceof clearReturnedFromScrapFlag) {
            return ((clearReturnedFromScrapFlag) a_3).write.e(7002);
        } else if (a_3 instanceof doesTransientStatePreventRecycling) {
            MediaUri mediaUri = a((doesTransientStatePreventRecycling) a_3);
            if (mediaUri != null) {
                return Uri.parse(mediaUri.read).getLastPathSegment();
            }
        }
        return "";
    }

    public boolean g() {
        return i;
    }

    public boolean h() {
        return f;
    }

    public int i() {
        return j;
    }

    /**
     * Only a dispatchChangeStarting action with a non-null URI string whose parsed type is MEDIA
     * yields a result; anything else gives null.
     */
    @Nullable
    private static MediaUri a(@NonNull doesTransientStatePreventRecycling action) {
        resetInternal uriAction = action.MediaBrowserCompat$ItemReceiver.getAction();
        if (uriAction instanceof dispatchChangeStarting) {
            final String uri = ((dispatchChangeStarting) uriAction).IconCompatParcelizer;
            if (uri != null) {
                MediaUri mediaUri = MediaUri.read(uri);
                if (mediaUri.write == MediaUri.UriType.MEDIA) {
                    return mediaUri;
                }
            }
        }

        return null;
    }

    /**
     * Returns an observable containing the URL to this annotation's media content.
     *
     * @param context         The context to be used to generate the URI.
     * @param documentManager The document manager in which this annotation is located.
     * @return A new observable with the URI to this annotation's media contents.
     */
    @NonNull
    public getKeyType<Uri> a(@NonNull final Context context, @NonNull final setFillAlpha documentManager) {
        // LocalPath annotations do not need processing, simply return the url.
        getKeyType source = getKeyType.read(a_3);
        // The annotation is first cast through a mapper. This stage and each later one pass
        // through the static hook when it is set, and are used as built otherwise.
        calloc.RemoteActionCompatParcelizer(doesTransientStatePreventRecycling.class, "clazz is null");
        isThrowable castMapper = Functions.write(doesTransientStatePreventRecycling.class);
        calloc.RemoteActionCompatParcelizer(castMapper, "mapper is null");
        getKeyType castSingle = new hasAsValue<>(source, castMapper);
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType actions = assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook,
                castSingle) : castSingle;
        // Embedded annotations build their Uri from the context and document manager. A media URI
        // starting with "localhost/" becomes an app asset Uri, e.g. "localhost/movie.mp4" appends
        // "movie.mp4" to the asset base. Other URIs are parsed as they are, and a missing media
        // URI gives Uri.EMPTY.
        isThrowable uriMapper = (isThrowable<doesTransientStatePreventRecycling, Uri>) action -> {
            if (action instanceof clearReturnedFromScrapFlag) {
                return ((clearReturnedFromScrapFlag) action).write(context, documentManager);
            } else {
                MediaUri mediaUri = a(action);
                if (mediaUri != null) {
                    if (mediaUri.write == MediaUri.UriType.MEDIA) {
                        String uriString = mediaUri.read;
                        if (uriString.startsWith("localhost/")) {
                            // A plain path is loaded as an asset of the application.
                            return unregisterFragmentWithRoot.read(context).buildUpon()
                                    .appendPath(uriString.replace("localhost/", ""))
                                    .build();
                        }
                    }
                    return Uri.parse(mediaUri.read);
                }
                return Uri.EMPTY;
            }
        };
        calloc.RemoteActionCompatParcelizer(uriMapper, "mapper is null");
        getKeyType mapped = new hasAsValue<>(actions, uriMapper);
        assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType uris = assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook,
                mapped) : mapped;
        // Storing the Uri in c on success is what lets b() locate the file to delete.
        toCanonical uriSetter = (toCanonical<Uri>) c::set;
        calloc.RemoteActionCompatParcelizer(uriSetter, "onSuccess is null");
        getKeyType storing = new hasAsKey<>(uris, uriSetter);
        assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType stored = assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook,
                storing) : storing;
        // Runs after success or error; because the success stage has already set c, a deletion
        // that b() deferred during loading can now go ahead.
        isContainerType cleanup = () -> {
            if (d.get()) {
                b();
            }
        };
        calloc.RemoteActionCompatParcelizer(cleanup, "onAfterTerminate is null");
        getKeyType cleaning = new findViews<>(stored, cleanup);
        assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType cleaned = assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook,
                cleaning) : cleaning;
        // The whole chain is subscribed on this scheduler, so resolving the Uri does not run on
        // the subscriber's thread.
        getContentType scheduler = getFactoryMethodsWithMode.AudioAttributesCompatParcelizer();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        getKeyType subscribing = new SingleSubscribeOn<>(cleaned, scheduler);
        assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        return assemblyHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook,
                subscribing) : subscribing;
    }

    /**
     * Checks if this annotation should be played automatically when loaded.
     *
     * @return <code>true</code> if this annotation should be played automatically.
     */
    public boolean a() {
        return e;
    }

    /**
     * Without a cover path no deferred work is created.
     */
    @NonNull
    public Name1<Uri> a(@NonNull final Context context) {
        if (h == null) {
            return Name1.AudioAttributesCompatParcelizer();
        }
        return Name1.IconCompatParcelizer(() -> {
            File file = new File(h);
            Uri uri;
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else if (h.startsWith("file:///android_asset/") || h.startsWith("localhost/")) {
                // A plain path is loaded as an asset of the application.
                uri = unregisterFragmentWithRoot.read(context).buildUpon()
                        .appendPath(h.replace("file:///android_asset/", "").replace("localhost/", "")).build();
            } else {
                uri = Uri.parse(h);
            }
            return uri;
        });
    }

    /**
     * Stored only; read back through g().
     */
    public void a(final boolean fullscreen) {this.i = fullscreen;}
}
