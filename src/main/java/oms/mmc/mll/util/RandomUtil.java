/*
 * Returns pseudo-random ints in [0, part) from a fresh Random seeded with a shared, steadily
 * advanced seed; part must be positive.
 */
package oms.mmc.mll.util;

import java.util.Random;

public class RandomUtil {
    private static int seedBound = 9999999;
    private static int seed = new Random().nextInt(seedBound);

    private static void advanceSeed() {
        seed = seed < seedBound ? seed + 734196 : new Random().nextInt(seedBound);
    }

    public static final int randomInt(int part) {
        advanceSeed();
        return new Random(seed).nextInt(part);
    }

}
