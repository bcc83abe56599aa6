/*
 * Looks up a package from the class name alone; the class loader argument is ignored.
 */
package app.logging;

import stacktrace.PackageLookup;
import stacktrace.StackTraceUtil;

public class PackageResolver implements PackageLookup {
    @Override
    public Package getPackage(ClassLoader classLoader, String className) {
        return Package.getPackage(StackTraceUtil.packageName(className));
    }
}
