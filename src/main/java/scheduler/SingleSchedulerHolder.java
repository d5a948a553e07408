/*
 * Holds one SingleScheduler, built at class load, read by SchedulerRegistry.
 */
package scheduler;

import executors.SingleScheduler;

public abstract class SingleSchedulerHolder {

    public static final SingleScheduler SINGLE_SCHEDULER = new SingleScheduler();

}
