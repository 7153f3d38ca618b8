package worker;

import holder.ContextHolder;

/** A worker built from its settings and its context. */
public class WorkerInstance {
    public final WorkerConfig config;
    public final ContextHolder context;

    public WorkerInstance(WorkerConfig config, ContextHolder context) {
        this.config = config;
        this.context = context;
    }
}
