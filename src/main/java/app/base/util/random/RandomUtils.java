/*
 * Random integer helper backed by one shared java.util.Random instance.
 */
package app.base.util.random;

import java.util.Random;

/**
 * @description: 随机数
 */
public class RandomUtils {

    private static final Random random = new Random();

    /**
     * [min, max) 之间的随机整数，max不大于min时返回min
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        // nextInt's bound is exclusive, so randomInt(3, 7) yields 3, 4, 5 or 6.
        return min + random.nextInt(max - min);
    }
}
