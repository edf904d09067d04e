/*
 * Gives access to a document's form elements and fields through a cache that is built from the
 * native form manager on first use and then read from memory. Each public query first calls
 * b.j().f() and throws InvalidPSPDFKitLicenseException when it returns false. The Rx variants make
 * this check when they are called, but defer the cache work until subscription on the scheduler
 * from pdfContext.b(5). All reads and the cache build synchronize on this provider, so a read that
 * triggers the build waits for it and gets the same cache object.
 */
package o;

import android.util.Pair;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.aa;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.v7;
import com.pspdfkit.framework.w7;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormManager;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FormProvider implements aa {
   private final ha pdfContext;
   /**
    * Package-visible, so other code in package o can set it; it is cleared under this provider's
    * lock by markFormAsSavedToDisk and reported by AudioAttributesCompatParcelizer.
    */
   boolean dirty;
   /**
    * Fields queued before the cache exists; getFormCache adds each one to the new cache in list
    * order, and the list is not cleared afterwards.
    */
   List<Pair<Integer, NativeFormField>> pendingFields = new ArrayList();
   private final NativeFormManager formManager;
   private final FormObserver formObserver;
   /**
    * Stays null until getFormCache first runs, which is what hasFieldsCache reports.
    */
   private FormCache formCache;

   public FormProvider(ha pdfContext) {
      this.pdfContext = pdfContext;
      pdfContext.getDocumentSources().size();
      // The native manager must exist before the observer is created and possibly registered with
      // it.
      this.formManager = NativeFormManager.create(pdfContext.d());
      this.formObserver = new FormObserver(this, pdfContext);
      // The observer is registered only when b.j().f() is true at construction time.
      if(b.j().f()) {
         this.formManager.registerFormObserver(this.formObserver);
      }

   }

   @Override
   public final boolean AudioAttributesCompatParcelizer() {
      return this.dirty;
   }

   @Override
   public final void RemoteActionCompatParcelizer(FormEvents.FormListener listener) {
      c.a(listener, "listener");
      this.formObserver.listeners.add(listener);
   }

   @Override
   public final boolean hasFieldsCache() {
      return this.formCache != null;
   }

   @Override
   public final void markFormAsSavedToDisk() {
      synchronized(this) {
         this.dirty = false;
      }
   }

   @Override
   public final void read(FormEvents.FormListener listener) {
      c.a(listener, "listener");
      this.formObserver.listeners.remove(listener);
   }

   @Override
   public final Maybe<FormElement> AudioAttributesCompatParcelizer(FormAnnotation annotation) {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         c.a(annotation, "annotation");
         FormProvider provider = this;
         // fromCallable defers the lookup until subscription, so the cache is built or read on the
         // scheduler rather than on the caller's thread.
         Maybe source = Maybe.fromCallable(() -> provider.IconCompatParcelizer(annotation));
         Scheduler scheduler = this.pdfContext.b(5);
         ObjectHelper.requireNonNull(scheduler, "scheduler is null");
         Maybe subscribed = new MaybeSubscribeOn<>(source, scheduler);
         Function hook = RxJavaPlugins.onMaybeAssembly;
         // Applies the global Maybe assembly hook when one is set, as Maybe.subscribeOn would;
         // otherwise the bare operator is returned.
         return hook != null ? (Maybe)RxJavaPlugins.apply(hook, subscribed) : subscribed;
      }
   }

   @Override
   public final Single<List<FormElement>> IconCompatParcelizer() {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         Single source = Single.fromCallable(this::getFormElements);
         Scheduler scheduler = this.pdfContext.b(5);
         ObjectHelper.requireNonNull(scheduler, "scheduler is null");
         Single subscribed = new SingleSubscribeOn<>(source, scheduler);
         Function hook = RxJavaPlugins.onSingleAssembly;
         return hook != null ? (Single)RxJavaPlugins.apply(hook, subscribed) : subscribed;
      }
   }

   @Override
   public final FormElement IconCompatParcelizer(FormAnnotation annotation) {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         c.a(annotation, "annotation");
         FormElement element;
         synchronized(this) {
            FormCache cache = this.getFormCache();
            // The annotation's stored entry under key 1 is mapped through pageKeys.c to a page
            // index, and its entry under key 0 is the element index within that page, so both must
            // point into the cache for the lookup to succeed.
            int pageIndex = cache.pageKeys.c(annotation.annotationInfo.a(1, Integer.MIN_VALUE).intValue());
            int elementIndex = annotation.annotationInfo.a(0, Integer.MIN_VALUE).intValue();
            element = cache.fieldsByPage.get(pageIndex).get(elementIndex);
         }
         return element;
      }
   }

   @Override
   public final Completable prepareFieldsCache() {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         // The action only builds the cache as a side effect and completes with no value once
         // getFormCache returns.
         Completable source = Completable.fromAction(this::getFormCache);
         Scheduler scheduler = this.pdfContext.b(5);
         ObjectHelper.requireNonNull(scheduler, "scheduler is null");
         Completable subscribed = new CompletableSubscribeOn(source, scheduler);
         Function hook = RxJavaPlugins.onCompletableAssembly;
         return hook != null ? (Completable)RxJavaPlugins.apply(hook, subscribed) : subscribed;
      }
   }

   public final List<FormElement> getFormElements() {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         List elements;
         synchronized(this) {
            // The unmodifiable wrapper is a read-only view over the cache's own list rather than a
            // copy, so any later change to that list shows through.
            elements = Collections.unmodifiableList(this.getFormCache().elements);
         }
         return elements;
      }
   }

   @Override
   public final List<FormFieldEntry> write() {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         List fields;
         synchronized(this) {
            fields = Collections.unmodifiableList(this.getFormCache().fields);
         }
         return fields;
      }
   }

   @Override
   public final FormElement write(String fieldName) {
      if(!b.j().f()) {
         throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
      } else {
         c.a(fieldName, "fieldName");
         // Linear scan in cache order: the first element whose field name equals fieldName is
         // returned, and null when none match.
         for(FormElement element : this.getFormElements()) {
            if(fieldName.equals(element.getFieldName())) {
               return element;
            }
         }

         return null;
      }
   }

   // Builds the cache on first use and replays the fields that were added before it existed.
   final FormCache getFormCache() {
      FormCache cache;
      synchronized(this) {
         // Java monitors are reentrant, so callers that already hold this lock can call in here
         // without deadlock.
         if(this.formCache == null) {
            this.formCache = new FormCache(this.pdfContext, this.formManager);
            v7 javaScriptProvider = this.pdfContext.getJavaScriptProvider();
            w7 scriptManager;
            try {
               scriptManager = (w7)javaScriptProvider;
            } catch (Throwable e) {
               throw new IllegalMonitorStateException();
            }

            // Runs once, right after the cache is created and before the pending fields are
            // replayed.
            scriptManager.a();
            // Replay happens only on the build path, so fields added to pendingFields after the
            // cache exists are not picked up here.
            for(Pair<Integer, NativeFormField> pair : this.pendingFields) {
               this.formCache.addField(pair.first.intValue(), pair.second);
            }
         }

         cache = this.formCache;
      }
      return cache;
   }
}
