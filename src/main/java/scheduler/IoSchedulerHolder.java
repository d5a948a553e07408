/*
 * Holds one io Scheduler, built at class load, for SchedulerRegistry.
 */
package scheduler;

import executors.Scheduler;

public abstract class IoSchedulerHolder {

    public static final Scheduler IO_SCHEDULER = new Scheduler();

}
