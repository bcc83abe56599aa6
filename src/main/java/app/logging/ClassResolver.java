/*
 * Finds a class by name through the thread context loader, then the system loader, then
 * Class.forName, returning the first hit.
 */
package app.logging;

import stacktrace.ClassLookup;

public class ClassResolver implements ClassLookup {
    @Override
    public Class findClass(String str) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader != null) {
                return classLoader.loadClass(str);
            }
        }
        catch (ClassNotFoundException | SecurityException | LinkageError ignored)
        {
            // ignore
        }

        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null) {
                return classLoader.loadClass(str);
            }
        }
        catch (ClassNotFoundException | SecurityException | IllegalStateException | Error ignored)
        {
            // ignore
        }

        // A null loader or a caught failure in either step above falls through to here; if this
        // also fails the result is null, which getClassLoaderInfo checks.
        try {
            return Class.forName(str);
        }
        catch (ClassNotFoundException | LinkageError ignored)
        {
            return null;
        }
    }
}
