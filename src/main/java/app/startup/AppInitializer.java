/*
 * Runs the startup components named in a metadata Bundle, creating each one after its dependencies
 * and caching the value it returns. getInstance gives one process-wide instance. loadFromMetadata
 * collects the marked Initializer classes into discovered and passes each to initialize with one
 * shared in-progress set. initialize recurses depth-first through dependencies, uses that set to
 * spot cycles and uses the initialized map so nothing is created twice.
 */
package app.startup;

import com.fennotro.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;

import app.util.errors.KindedRuntimeException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object LOCK = new Object();
    public static volatile AppInitializer instance;
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained; later
        // getInstance calls ignore their context once the instance exists.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        AppInitializer result;
        // Volatile lets threads that skip the lock see the published instance, and the second
        // check inside the lock stops two racing callers from both creating one.
        if (instance == null) {
            Object lock = LOCK;
            synchronized (lock) {
                if (instance == null) {
                    AppInitializer created = new AppInitializer(context);
                    instance = created;
                }
            }
        }

        result = instance;
        return result;
    }

    public final void loadFromMetadata(Bundle metadata) {
        // metadata value that marks startup components
        final String text = this.context.getString(R.string.androidx_startup);
        // A null bundle does nothing. discovered accumulates across calls, but the initialized map
        // keeps a repeat call from recreating components.
        if (metadata != null) {
            try {
                final HashSet initializing = new HashSet();
                final Iterator<String> iterator = metadata.keySet().iterator();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    // Only keys whose value equals the marker and whose class implements Initializer
                    // are collected. Other marked classes are skipped silently, while an unknown
                    // class name throws.
                    if (text.equals(metadata.getString(key, null))) {
                        final Class<Initializer> componentKey = Initializer.class;
                        final Class<?> forName = Class.forName(key);
                        if (componentKey.isAssignableFrom(forName)) {
                            this.discovered.add(forName);
                        }
                    }
                }
                final Iterator<Class> iterator2 = this.discovered.iterator();
                while (iterator2.hasNext()) {
                    this.initialize(iterator2.next(), initializing);
                }
            } catch (final ClassNotFoundException cause) {
                throw new KindedRuntimeException(1, cause);
            }
        }
    }

    /**
     * Creates the given {@link Initializer} after its dependencies and caches the result.
     *
     * @throws IllegalStateException when a dependency cycle is detected.
     * @throws KindedRuntimeException when the component cannot be created or
     * {@link Initializer#create(Context)} throws an exception.
     */
    public final synchronized Object initialize(Class component, HashSet initializing) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // In a nested call, the IllegalStateException below is thrown inside the caller's try
            // and rewrapped at each level. For example, A depending on B depending on A surfaces
            // as KindedRuntimeException wrapping KindedRuntimeException wrapping it.
            if (!initializing.contains(component)) {
                boolean alreadyInitialized = this.initialized.containsKey(component);
                Object result;
                if (alreadyInitialized != true) {
                    initializing.add(component);

                    List dependencies;
                    try {
                        // The component is instantiated with its no-argument constructor before
                        // its dependencies run, but create is called only after all of them are
                        // initialized.
                        result = component.getDeclaredConstructor(new Class[]{}).newInstance();
                        Initializer created = (Initializer) result;
                        dependencies = created.dependencies();
                        if (dependencies.isEmpty() != true) {
                            Iterator iterator = dependencies.iterator();

                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                if (hasNext == false) {
                                    break;
                                }

                                Class dependency = (Class) iterator.next();
                                if (this.initialized.containsKey(dependency) != true) {
                                    this.initialize(dependency, initializing);
                                }
                            }
                        }

                        result = created.create(this.context);
                        // The in-progress check runs before the cache lookup. Without this
                        // removal, the metadata loop reaching a component already built as a
                        // dependency would report a cycle. The cached value is create's result,
                        // not the Initializer object.
                        initializing.remove(component);
                        this.initialized.put(component, result);
                    } catch (Throwable throwable) {
                        // Constructor, dependency and create failures, including a nested cycle
                        // error, are all wrapped with kind 1.
                        throw new KindedRuntimeException(1, throwable);
                    }
                } else {
                    result = this.initialized.get(component);
                }

                return result;
            }
            String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(message);
        } finally {
            Trace.endSection();
        }
    }
}
