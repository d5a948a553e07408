/*
 * Collects shared schedulers into static fields while the class is initialized. Each holder's
 * instance is read and checked for null. Any failure is rethrown through ExceptionHelper.wrap, so
 * class initialization fails with ExceptionInInitializerError. The new-thread factory is only
 * null-checked and is not stored.
 */
package scheduler;

import errors.ExceptionHelper;

import executors.Scheduler;
import executors.SchedulerWorker;
import executors.SingleScheduler;
import executors.ThreadFactory;

import j$.util.Objects;

public abstract class SchedulerRegistry {

    public static final SingleScheduler singleScheduler;
    public static final SchedulerWorker computationScheduler;
    public static final Scheduler ioScheduler;

    static {

        try {
            singleScheduler = SingleSchedulerHolder.SINGLE_SCHEDULER;
            Objects.requireNonNull(singleScheduler, "Scheduler Supplier result can't be null");
        }catch (Throwable throwable) {
            throw ExceptionHelper.wrap(throwable);
        }

        try {
            // Read from ComputationSchedulerHolder and held here as a SchedulerWorker.
            computationScheduler = ComputationSchedulerHolder.COMPUTATION_SCHEDULER;
            Objects.requireNonNull(computationScheduler, "Scheduler Supplier result can't be null");
        }catch (Throwable throwable) {
            throw ExceptionHelper.wrap(throwable);
        }

        try {
            ioScheduler = IoSchedulerHolder.IO_SCHEDULER;
            Objects.requireNonNull(ioScheduler, "Scheduler Supplier result can't be null");
        }catch (Throwable throwable) {
            throw ExceptionHelper.wrap(throwable);
        }

        int value1 = ThreadFactory.VALUE;

        try {
            // A null factory fails initialization just like the stored schedulers do.
            Objects.requireNonNull(NewThreadSchedulerHolder.NEW_THREAD, "Scheduler Supplier result can't be null");
        }catch (Throwable throwable) {
            throw ExceptionHelper.wrap(throwable);
        }

    }

}
