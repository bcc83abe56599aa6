/*
 * Two plain constants without fields or methods; their handling lives in whatever code switches on
 * them.
 */
package app.work;

public enum OutOfQuotaPolicy {
  RUN_AS_NON_EXPEDITED_WORK_REQUEST,
  DROP_WORK_REQUEST,
}
