/*
 * Per-error step of the RetryWithDelay chain: each incoming error becomes either a delayed signal
 * to resubscribe or an error that ends the stream.
 */
package fr.melteza.plusoumoins.tools.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RetryHandler implements Function {

  final RetryWithDelay retryWithDelay;

  RetryHandler(RetryWithDelay _retryWithDelay) {
    retryWithDelay = _retryWithDelay;
  }

  @Override
  public final Object apply(Object o) throws Exception {
    Throwable throwable = (Throwable) o;
    // Wait and retry while attempts remain, otherwise pass the error on
    if (++retryWithDelay.attemptCount < retryWithDelay.maxAttempts) {
      return Flowable.timer(retryWithDelay.delayMillis,
          TimeUnit.MILLISECONDS);
    }

    return Flowable.error(throwable);
  }
}
