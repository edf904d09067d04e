/*
 * Form filter that picks a document's form fields by name and caches the picked list. getListeners
 * defers the lookup to a scheduler that the document supplies, and stores each emitted list so
 * that later lookups return it directly.
 */
package o;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class FieldFilter extends FormFilter {

  public final List<String> fieldNames;
  private List<FormFieldEntry> cachedListeners;

  public FieldFilter(
      List<String> fieldNames,
      List<FormFilter> children) {
    super(children);
    c.a((Object) fieldNames, "fieldNames");
    this.fieldNames = fieldNames;
  }

  public boolean isExclusive() {
    return false;
  }

  private Observable<List<FormFieldEntry>> loadListeners(InternalDocument document) throws Exception {
    // Once a list is cached, it is emitted as it is, without scanning the document's fields again.
    synchronized (FieldFilter.this) {
      List<FormFieldEntry> cached = this.cachedListeners;
      if (cached != null) {
        return Observable.just(cached);
      }
    }

    Set set = new HashSet<>();
    // Fields are collected only when b.j().f() is true; otherwise an empty list is emitted.
    if (b.j().f()) {
      for (FormFieldEntry listener : document.getFormProvider().getFormFields()) {
        // A field is kept when its name is listed and the filter is not exclusive, or when its
        // name is not listed and the filter is exclusive; the HashSet drops duplicate entries.
        if (fieldNames.contains(listener.name) == !isExclusive()) {
          set.add(listener);
        }
      }
    }
    return Observable.just(new ArrayList<>(set));
  }

  public Observable<List<FormFieldEntry>> getListeners(
      InternalDocument document) {
    FieldFilter update = this;
    return Observable.defer(() -> update.loadListeners(document))
            .subscribeOn(((ha) document).b(5))
            .doOnNext(listeners -> update.cachedListeners = listeners);
  }

  /**
   * Equality and hashing use only fieldNames, so filters with different children but the same
   * names are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FieldFilter)) {
      return false;
    }
    FieldFilter FieldFilter = (FieldFilter) obj;
    return Objects.equals(this.fieldNames, FieldFilter.fieldNames);
  }

  @Override
  public int hashCode() {
    return Objects.hash(new Object[]{this.fieldNames});
  }

  @Override
  public String toString() {
    return a.a("fieldNames=").append(this.fieldNames).toString();
  }
}
