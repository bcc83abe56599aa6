/*
 * Renders a stack trace element as class.method plus a source marker, optionally followed by
 * package details that getClassLoaderInfo builds by loading the class through Logs.classResolver
 * and passing its package, plus one resolved from the name, to StackTraceUtil.describe.
 */
package app.logging;

import stacktrace.ElementFormatter;
import stacktrace.StackTraceUtil;

public class StackTraceFormatter implements ElementFormatter {


    @Override
    public String getPrefix(StackTraceElement stackTraceElement)
    {
        return "";
    }

    @Override
    public String format(StackTraceElement stackTraceElement, boolean flag, boolean allowNulls)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(stackTraceElement.getClassName());
        sb.append(".");
        sb.append(stackTraceElement.getMethodName());
        // Native frames get "(Native Method)" even when a file name exists, e.g. "a.B.run(Native
        // Method)".
        if (stackTraceElement.isNativeMethod())
        {
            sb.append(getNativeMethodText());
        }
        else if ((stackTraceElement.getFileName() == null) || (stackTraceElement.getFileName().length() <= 0))
        {
            sb.append(getUnknownSourceText());
        }
        else
        {
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            if (stackTraceElement.getLineNumber() >= 0)
            {
                sb.append(":");
                sb.append(stackTraceElement.getLineNumber());
            }
            sb.append(")");
        }

        // When true, the package details from getClassLoaderInfo are appended directly, with no
        // separator.
        if (allowNulls)
        {
            sb.append(getClassLoaderInfo(stackTraceElement));
        }

        return sb.toString();
    }

    @Override
    public String getClassLoaderInfo(StackTraceElement stackTraceElement)
    {

        StringBuilder sb = new StringBuilder();
        String className = stackTraceElement.getClassName();

        Class clazz = Logs.classResolver.findClass(className);
        // If no loader can find the class the result is an empty string, so the formatted frame
        // ends after the source marker.
        if (clazz != null)
        {
            // Combine the package of the loaded class with the one resolved from the class name.
            Package pkg1 = StackTraceUtil.packageOf(clazz);

            String pkgName = StackTraceUtil.packageName(className);
            Package pkg2 = StackTraceUtil.resolvePackage(Logs.packageResolver, clazz, pkgName);

            String pkgInfo = StackTraceUtil.describe(pkg1, pkg2);
            sb.append(pkgInfo);
        }

        return sb.toString();
    }

    public String getNativeMethodText() {
        return "(Native Method)";
    }

    public String getUnknownSourceText() {
        return "(Unknown Source)";
    }
}
