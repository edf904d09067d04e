/*
 * Holds shared objects in static fields, each built on first request by its getter under the
 * b.class lock, so callers share one instance until s() drops it. Setters swap the policy, the
 * pluggable component and the list behind id. The application context and a weak reference to an
 * Activity are stored separately and read without the lock. s() calls cleanup methods on some
 * instances, then nulls a subset of fields so their getters build new ones.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;
import com.pspdfkit.framework.jni.NativePageCache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import shared.DefaultApplicationPolicy;
import shared.DefaultPluggableComponent;
import shared.PluggableComponent;

public class b {
   private static d e;
   private static u0 m;
   static Context q;
   private static ApplicationPolicy i;
   static z5 a;
   private static kg o;
   static com.pspdfkit.framework.views.utils.f j;
   static wf c_2;
   private static PluggableComponent g;
   private static oa f;
   private static zb h;
   private static u5 d;
   static nb n;
   private static id k;
   static hg l;
   /**
    * Weak, so the stored Activity can still be garbage collected, after which a() returns null.
    */
   static WeakReference<Activity> r;
   private static t3 p;
   static ng b;

   public static void a(ApplicationPolicy policy) {
      synchronized (b.class) {
         c.a(policy, "applicationPolicy");
         i = policy;
      }
   }

   public static zb b() {
      zb instance;
      synchronized (b.class) {
         if (h == null) {
            h = new zb();
         }

         instance = h;
      }

      return instance;
   }

   public static d c() {
      d instance;
      synchronized (b.class) {
         if (e == null) {
            e = new d();
         }

         instance = e;
      }

      return instance;
   }

   public static u0 d() {
      u0 instance;
      synchronized (b.class) {
         if (m == null) {
            m = new u0();
         }

         instance = m;
      }

      return instance;
   }

   public static Context e() {
      // Read without the lock; null before b(Context) runs and after s().
      Context context = q;
      return context;
   }

   public static ApplicationPolicy f() {
      ApplicationPolicy policy;
      synchronized (b.class) {
         if (i == null) {
            // Falls back to a new DefaultApplicationPolicy when none was set or s() cleared it.
            i = new DefaultApplicationPolicy();
         }

         policy = i;
      }

      return policy;
   }

   public static z5 g() {
      z5 instance;
      synchronized (b.class) {
         if (a == null) {
            a = new z5(NativePageCache.create(15728640));
         }

         instance = a;
      }

      return instance;
   }

   public static u5 h() {
      u5 instance;
      synchronized (b.class) {
         if (d == null) {
            d = new u5();
         }

         instance = d;
      }

      return instance;
   }

   public static kg i() {
      kg instance;
      synchronized (b.class) {
         if (o == null) {
            o = new kg();
         }

         instance = o;
      }

      return instance;
   }

   public static wf j() {
      wf instance;
      synchronized (b.class) {
         if (c_2 == null) {
            c_2 = new wf();
         }

         instance = c_2;
      }

      return instance;
   }

   public static PluggableComponent k() {
      PluggableComponent component;
      synchronized (b.class) {
         // A null passed to a(PluggableComponent) is replaced here by a new
         // DefaultPluggableComponent on the next call.
         if (g == null) {
            g = new DefaultPluggableComponent();
         }

         component = g;
      }

      return component;
   }

   public static oa l() {
      oa instance;
      synchronized (b.class) {
         if (f == null) {
            f = new oa();
         }

         instance = f;
      }

      return instance;
   }

   public static com.pspdfkit.framework.views.utils.f m() {
      com.pspdfkit.framework.views.utils.f instance;
      synchronized (b.class) {
         if (j == null) {
            j = new com.pspdfkit.framework.views.utils.f();
         }

         instance = j;
      }

      return instance;
   }

   public static t3 n() {
      // Needs the context from b(Context); without it, or after s(), this throws
      // PSPDFKitNotInitializedException even if p exists. The catch passes any throwable out
      // unchanged through sneakyThrow.
      try {
         t3 detector;
         synchronized (b.class) {
            Context context = q;
            if (context == null) {
               throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized before working with shape detector!");
            }

            if (p == null) {
               p = new t3(context);
            }

            detector = p;
         }

         return detector;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static nb o() {
      nb instance;
      synchronized (b.class) {
         if (n == null) {
            n = new nb();
         }

         instance = n;
      }

      return instance;
   }

   public static id p() {
      id instance;
      synchronized (b.class) {
         if (k == null) {
            // The default list is empty; a(List) replaces the instance outright.
            k = new id(Collections.<String>emptyList());
         }

         instance = k;
      }

      return instance;
   }

   public static ng q() {
      ng instance;
      synchronized (b.class) {
         if (b == null) {
            b = new ng();
         }

         instance = b;
      }

      return instance;
   }

   public static hg r() {
      hg instance;
      synchronized (b.class) {
         if (l == null) {
            l = new hg();
         }

         instance = l;
      }

      return instance;
   }

   public static void s() {
      synchronized (b.class) {
         // e and c_2 get their cleanup calls but are kept, so later getters return the same
         // objects; a and d are released, then nulled.
         if (e != null) {
            e.a();
         }

         if (c_2 != null) {
            c_2.l();
         }

         if (a != null) {
            a.a();
            a = null;
         }

         if (d != null) {
            d.a();
            d = null;
         }

         // Only these fields and a and d are cleared; e, c_2, o, f, h, g, p, b and l keep their
         // instances.
         i = null;
         j = null;
         q = null;
         r = null;
         m = null;
         n = null;
         k = null;
      }
   }

   public static void a(List<String> list) {
      synchronized (b.class) {
         k = new id(list);
      }
   }

   public static void a(PluggableComponent component) {
      synchronized (b.class) {
         g = component;
      }
   }

   public static boolean a(Context context) {
      c.a(context, "context");
      // uf.c resolves the Activity from the context; when it yields null the stored reference
      // stays as it was and false is returned.
      Activity activity = uf.c(context);
      if (activity != null) {
         r = new WeakReference<>(activity);
         return true;
      } else {
         return false;
      }
   }

   public static void b(Context context) {
      // Keeps the application context, not the given one, so a passed Activity is not held here.
      q = context.getApplicationContext();
   }

   public static Activity a() {
      // Null when no Activity was stored or it has been collected.
      WeakReference<Activity> reference = r;
      Activity activity;
      if (reference != null) {
         activity = reference.get();
      } else {
         activity = null;
      }

      return activity;
   }

   // Rethrows the given throwable unchanged, checked or not.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
