/*
 * Shares one class resolver and one package resolver with StackTraceFormatter, and on first use of
 * the class registers that formatter with StackTraceUtil before toStackString or log can run.
 */
package app.logging;

import stacktrace.ClassLookup;
import stacktrace.PackageLookup;
import stacktrace.StackTraceUtil;
import stacktrace.ThrowableWrapper;

public abstract class Logs {

    static PackageLookup packageResolver=new PackageResolver();
    static ClassLookup classResolver=new ClassResolver();

    static
    {
        StackTraceUtil.setElementFormatter(new StackTraceFormatter());
    }

    public static String toStackString(Throwable t)
    {
       return StackTraceUtil.format(new ThrowableWrapper(t));
    }

    public static void log(String str)
    {
       StackTraceUtil.log(str);
    }
}
