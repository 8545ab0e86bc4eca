/*
 * Each call hands back the ThreadLocalRandom bound to the calling thread, so threads never share
 * one generator.
 */
package app.random;

import app.randombase.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Supplies the calling thread's {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomSource extends RandomSource {

  @Override
  public final Random getRandom() {
    return ThreadLocalRandom.current();
  }
}
