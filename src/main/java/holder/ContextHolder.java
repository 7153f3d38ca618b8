package holder;

/** Three values held for a role chosen by kind (17: a content URI, its description and a link URI). */
public class ContextHolder {
    public final Object context;
    public final Object activity;
    public final Object delegate;
    public final int kind;

    public ContextHolder(Object context, Object activity, Object delegate, int kind) {
        this.context = context;
        this.activity = activity;
        this.delegate = delegate;
        this.kind = kind;
    }
}
