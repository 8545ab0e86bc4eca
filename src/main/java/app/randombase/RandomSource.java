package app.randombase;

import java.util.Random;

/** A source of random numbers backed by a platform {@link Random}. */
public abstract class RandomSource {
    public abstract Random getRandom();
}
