package worker;

/** The settings a WorkerInstance runs with. */
public class WorkerConfig {
}
