package fr.melteza.plusoumoins.tools.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Turns a stream of errors into delayed retries, up to a fixed number of attempts.
 */
public final class RetryWithDelay implements Function<Flowable<Throwable>, Flowable<?>> {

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
  public final Flowable<?> apply(Flowable<Throwable> observable) throws Exception {
    return ((Flowable) observable)
        .flatMap(new RetryHandler(this));
  }

}
