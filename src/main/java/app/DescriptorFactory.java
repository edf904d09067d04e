/*
 * Builds method descriptors from string-encoded signature parts: a hex modifier string plus
 * colon-separated lists of type names and parameter names. Each type name is resolved to a Class
 * through the primitive table, then through the class loader of the type given to the constructor.
 * The join-point factories wrap static info and a target in a JoinPointInfoImpl.
 */
package app;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class DescriptorFactory {
   /**
    * Maps primitive keyword names such as int or void to their Class objects, because
    * Class.forName cannot resolve those names; the static block fills it once.
    */
   private static Hashtable primitiveTypes = new Hashtable();
   /**
    * Filled on the first failed lookup and reused by later misses.
    */
   private static Class classNotFoundClass;
   private ClassLoader classLoader;
   private static Object[] emptyArgs;
   public String name;
   public Class type;
   public int flags;

   // "*" resolves to null; a class that cannot be found resolves to ClassNotFoundException.
   static Class loadClass(String typeName, ClassLoader loader) {
      if (typeName.equals("*")) {
         return null;
      } else {
         Class type = (Class)primitiveTypes.get(typeName);
         if (type != null) {
            return type;
         } else {
            try {
               // A null loader, as for classes from the bootstrap loader, falls back to
               // one-argument forName; otherwise the class is loaded through the given loader
               // without being initialized.
               return loader == null ? Class.forName(typeName) : Class.forName(typeName, false, loader);
            } catch (ClassNotFoundException e) {
               if (classNotFoundClass == null) {
                  classNotFoundClass = loadClassOrThrow("java.lang.ClassNotFoundException");
               }

               return classNotFoundClass;
            }
         }
      }
   }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
    * message, so callers need no try block.
    */
   static Class loadClassOrThrow(String typeName) {
      try {
         return Class.forName(typeName);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public DescriptorFactory(String name, Class type) {
      this.name = name;
      this.type = type;
      this.flags = 0;
      // Later lookups use this loader, so type must not be null or this throws
      // NullPointerException.
      this.classLoader = type.getClassLoader();
   }

   public static JoinPointInfo makeJoinPoint(JoinPointInfo.StaticInfo staticInfo, Object self, Object target) {
      return new JoinPointInfoImpl(staticInfo, target);
   }

   public static JoinPointInfo makeJoinPointWithArg(JoinPointInfo.StaticInfo staticInfo, Object self, Object target, Object arg) {
      return new JoinPointInfoImpl(staticInfo, target);
   }

   public final MethodDescriptor makeMethodDescriptor(String modifiers, String name, String typeName, String paramTypeNames, String paramNames, String exceptionTypeNames, String returnTypeName) {
      // Modifiers arrive as hex: "9" gives 9 and "19" gives 25; a non-hex string throws
      // NumberFormatException.
      int flags = Integer.parseInt(modifiers, 16);
      Class returnType = loadClass(typeName, this.classLoader);
      // "int:java.lang.String" yields two tokens: int comes from the primitive table and String
      // from the loader. An empty list yields a zero-length array, and StringTokenizer skips empty
      // tokens between doubled colons.
      StringTokenizer tokens = new StringTokenizer(paramTypeNames, ":");
      int n = tokens.countTokens();
      Class[] paramTypes = new Class[n];

      int i;
      for(i = 0; i < n; ++i) {
         paramTypes[i] = loadClass(tokens.nextToken(), this.classLoader);
      }

      tokens = new StringTokenizer(paramNames, ":");
      n = tokens.countTokens();
      String[] paramNameArray = new String[n];

      for(i = 0; i < n; ++i) {
         paramNameArray[i] = tokens.nextToken();
      }

      tokens = new StringTokenizer(exceptionTypeNames, ":");
      n = tokens.countTokens();
      Class[] exceptionTypes = new Class[n];

      for(i = 0; i < n; ++i) {
         exceptionTypes[i] = loadClass(tokens.nextToken(), this.classLoader);
      }

      Class returnTypeValue = loadClass(returnTypeName, this.classLoader);
      // The class resolved from typeName goes in the third position and the class from
      // returnTypeName goes last.
      return new MethodDescriptorImpl(flags, name, returnType, paramTypes, paramNameArray, exceptionTypes, returnTypeValue);
   }

   static {
      primitiveTypes.put("void", Void.TYPE);
      primitiveTypes.put("boolean", Boolean.TYPE);
      primitiveTypes.put("byte", Byte.TYPE);
      primitiveTypes.put("char", Character.TYPE);
      primitiveTypes.put("short", Short.TYPE);
      primitiveTypes.put("int", Integer.TYPE);
      primitiveTypes.put("long", Long.TYPE);
      primitiveTypes.put("float", Float.TYPE);
      primitiveTypes.put("double", Double.TYPE);
      emptyArgs = new Object[0];
   }
}
