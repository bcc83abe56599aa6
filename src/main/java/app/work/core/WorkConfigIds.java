/*
 * Holds four public static int identifiers, one per configuration flag, declared non-final so they
 * can be reassigned.
 */
package app.work.core;

public abstract class WorkConfigIds {

    public static int enable_system_alarm_service_default = 0x7f050003;

    public static int enable_system_foreground_service_default = 0x7f050004;

    public static int enable_system_job_service_default = 0x7f050005;

    public static int workmanager_test_configuration = 0x7f050007;

}
