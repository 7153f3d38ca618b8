/*
 * Checks the image memory cache's least-recently-used eviction bounded by total size and its
 * trimming by memory level, and that MemorySizeCalculator takes the display metrics from the
 * context and a scale that depends on whether the device is low on RAM.
 */
package app.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.engine.SizedResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image cache's pieces: the size-bounded memory cache, the memory sizes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCachePiecesTest {

    /**
     * Size is fixed and recycle does nothing, so only the sizes decide what the cache keeps.
     */
    private static SizedResource resource(int size) {
        return new SizedResource() {
            @Override public int getSize() { return size; }
            @Override public void recycle() { }
        };
    }

    @Test
    public void theMemoryCacheEvictsTheLeastRecentEntryPastItsSize() {
        LruResourceCache cache = new LruResourceCache(10);
        SizedResource a = resource(4), b = resource(4), c = resource(4);
        cache.put("a", a);
        cache.put("b", b);
        // Reading a makes it the most recent, so putting c (4 + 4 + 4 = 12 > 10) evicts b, leaving
        // a and c at 8.
        cache.get("a");
        cache.put("c", c);
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        assertEquals(8, cache.getCurrentSize());
        // An entry as large as the whole cache is not kept.
        assertNull(cache.put("d", resource(10)));
        assertNull(cache.get("d"));
    }

    @Test
    public void trimmingHalvesTheCacheWhenHiddenAndEmptiesItInTheBackground() {
        LruResourceCache cache = new LruResourceCache(12);
        cache.put("a", resource(4));
        cache.put("b", resource(4));
        // Level 20 is TRIM_MEMORY_UI_HIDDEN; half of 12 is 6, and dropping the least recent entry
        // a leaves b alone at 4.
        cache.trimToLevel(20);
        assertEquals(4, cache.getCurrentSize());
        assertNotNull(cache.get("b"));
        // Level 40 is TRIM_MEMORY_BACKGROUND and removes every entry.
        cache.trimToLevel(40);
        assertEquals(0, cache.getCurrentSize());
    }

    @Test
    public void theSizesFollowTheDeviceFigures() {
        Context context = RuntimeEnvironment.getApplication();
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // The default emulated device gives scale 1.0; once it is flagged low-RAM, a newly built
        // calculator gets 0.
        assertEquals(1.0f, calculator.scale, 0f);
        assertSame(context.getResources().getDisplayMetrics(), calculator.sizeCalculator.target);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        assertEquals(0.0f, new MemorySizeCalculator(context).scale, 0f);
    }
}
