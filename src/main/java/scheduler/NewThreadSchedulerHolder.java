/*
 * Holds one SchedulerFactory, built at class load, checked by SchedulerRegistry.
 */
package scheduler;

import executors.SchedulerFactory;

public abstract class NewThreadSchedulerHolder {

    public static final SchedulerFactory NEW_THREAD = new SchedulerFactory();

}
