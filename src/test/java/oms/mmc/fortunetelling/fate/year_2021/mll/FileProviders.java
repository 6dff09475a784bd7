/*
 * Clears androidx FileProvider's private static root cache by reflection, so the next lookup
 * rebuilds roots for the current test's folders.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static cache, but every Robolectric test gets new
 * app folders: tests that share a file clear the cache first.
 */
final class FileProviders {

    static void forgetRoots() {
        try {
            // If the field cannot be found or read, the test fails with an AssertionError and does
            // not go on with stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
