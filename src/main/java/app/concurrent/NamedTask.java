/*
 * Abstract unit of work with a name, a cancelable flag, a queue reference and a next-run time that
 * starts at -1; subclasses supply runOnce.
 */
package app.concurrent;

public abstract class NamedTask {
    public final boolean cancelable;
    public final String name;
    public TaskInfo queue;
    public long nextExecuteNanos;

    public NamedTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
        this.nextExecuteNanos = -1L;
    }

    public abstract long runOnce();

    @Override
    public final String toString() {
        return this.name;
    }
}
