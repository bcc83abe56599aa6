/*
 * Tells whether a task record is completed or pending, and streams the tasks that match a filter.
 */
package app.task;

import app.work.core.TaskFilter;
import app.work.model.TaskRecord;

import kotlinx.coroutines.flow.Flow;

public interface TaskDataSource {
    boolean isCompleted(TaskRecord record);

    boolean isPending(TaskRecord record);

    Flow observeTasks(TaskFilter taskFilter);
}
