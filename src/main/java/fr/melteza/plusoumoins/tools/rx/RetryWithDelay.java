package fr.melteza.plusoumoins.tools.rx;

import io.reactivex.c.g;
import io.reactivex.l;

/**
 * Turns a stream of errors into delayed retries, up to a fixed number of attempts.
 */
public final class RetryWithDelay implements g {

  final int maxAttempts;
  final int delayMillis;
  /**
   * This counter is shared by every retry through this instance and never reset, so each request
   * needs a fresh RetryWithDelay.
   */
  int attemptCount;

  public RetryWithDelay() {
    this.maxAttempts = 3;
    this.delayMillis = 2000;
    this.attemptCount = 0;
  }

  @Override
  public final Object a(Object observable) throws Exception {
    return ((l) observable)
        .flatMap(new RetryHandler(this));
  }

}
