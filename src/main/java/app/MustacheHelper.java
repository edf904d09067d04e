/*
 * Renders Mustache templates against a context, compiling each distinct template text once and
 * keeping it in a shared concurrent cache. render does the work; the other methods build a context
 * or walk nested maps and collections, rendering every string, keys included, and passing other
 * values through. Failures are logged and turn into an empty string instead of propagating.
 */
package app;

import android.text.TextUtils;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import com.prirero.android.utils.DoNotRenderValues;
import com.prirero.android.utils.RenderValues;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class MustacheHelper {

   private static final String TAG = "MustacheHelper";
   // Compiled templates keyed by their source text
   private static ConcurrentMap<String, Template> CACHE = new ConcurrentHashMap(500);


   public static String render(String template, Object context) {
      // The marker context returns the template text untouched, even when it is null or empty.
      if(context == DoNotRenderValues.INSTANCE) {
         return template;
      }
      try {
         // Null or empty templates yield an empty string without touching the cache.
         if(TextUtils.isEmpty(template)) {
            return "";
         }

         Template compiled;
         // Check and put are separate steps, so two threads may both compile the same text; either
         // compiled template gives the same output.
         if(!CACHE.containsKey(template)) {
            // Missing variables render as empty text because of the empty default value.
            compiled = Mustache.compiler().defaultValue("").compile(template);
            CACHE.put(template, compiled);
         } else {
            compiled = CACHE.get(template);
         }

         return compiled.execute(context);
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("Failed to execute template:");
         message.append(template).append(" error: ").append(e.getMessage());
         LogUtils.error(TAG, message.toString());
         return "";
      }
   }

   public static String execute(String template, Object context) {
      return render(template, context);
   }

   public static String renderWithValue(String template, String key, String value) {
      AbstractMap<String, Object> values = new RenderValues();
      values.put(key, value);
      return render(template, values);
   }

   /**
    * A missing key or null value renders as an empty string; any other value is rendered as a
    * template from its toString form.
    */
   public static String renderField(String key, Map<String, Object> map, RenderValues values) {
      Object value = map.get(key);
      String template;
      if(value == null) {
         template = "";
      } else {
         template = value.toString();
      }

      return render(template, values);
   }

   public static Map<String, Object> renderMap(Map<String, Object> map, Object context) {
      Map<String, Object> rendered = new LinkedHashMap<>(map.size());

      for(Map.Entry<String, Object> entry : map.entrySet()) {
         // Keys are rendered too, so two keys rendering to the same text collapse into one entry,
         // the later winning in the insertion-ordered map.
         rendered.put(render(entry.getKey(), context), renderObject(entry.getValue(), context));
      }

      return rendered;
   }

   private static Object renderObject(Object value, Object context) {
      Object rendered;
      if(value instanceof Map) {
         Map map = (Map)value;
         rendered = renderMap(map, context);
      } else if(value instanceof Collection) {
         Collection collection = (Collection)value;
         rendered = renderCollection(collection, context);
      } else if(!(value instanceof String) && value != null) {
         rendered = value;
      } else {
         rendered = render(value == null ? "" : (String)value, context);
      }

      return rendered;
   }

   private static Object renderCollection(Collection<Object> collection, Object context) {
      // Any collection, a set included, comes back as a list in iteration order.
      List list = new ArrayList(collection.size());

      for(Object item : collection) {
         list.add(renderObject(item, context));
      }

      return list;
   }
}
