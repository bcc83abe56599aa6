/*
 * Exposes four resource ids as public static int fields for lookups against the app's resources.
 */
package app.work;

public abstract class WorkManagerResources {
  public static int enable_system_alarm_service_default = 2131034115;
  public static int enable_system_foreground_service_default = 2131034116;
  public static int enable_system_job_service_default = 2131034117;
  public static int workmanager_test_configuration = 2131034119;
}
