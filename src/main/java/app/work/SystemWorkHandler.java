/*
 * Schedules, reschedules or stops work by definition id, with stopService and isEnabled covering
 * the whole handler.
 */
package app.work;

public interface SystemWorkHandler {
  void scheduleWork(String workDefinitionId, int startId);

  void rescheduleWork(String workDefinitionId, int startId);

  void stopWork(String workDefinitionId);

  void stopService();

  boolean isEnabled();
}
