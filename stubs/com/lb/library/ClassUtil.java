// Stand-in for the maker's utility library: tells whether a named class extends another.
package com.lb.library;

public class ClassUtil {
    public static boolean isSubclassOf(String className, Class<?> base) {
        try {
            return base.isAssignableFrom(Class.forName(className, false, base.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
