package fr.melteza.plusoumoins.tools.rx;

import io.reactivex.c.g;
import io.reactivex.l;

import java.util.concurrent.TimeUnit;

final class RetryHandler implements g {

  final RetryWithDelay retryWithDelay;

  RetryHandler(RetryWithDelay _retryWithDelay) {
    retryWithDelay = _retryWithDelay;
  }

  @Override
  public final Object a(Object o) throws Exception {
    // The counter is pre-incremented, so with maxAttempts 3 the first two errors each wait 2000 ms
    // and retry, and the third error is passed downstream.
    Throwable throwable = (Throwable) o;
    // Wait and retry while attempts remain, otherwise pass the error on
    if (++retryWithDelay.attemptCount < retryWithDelay.maxAttempts) {
      return l.timer(retryWithDelay.delayMillis,
          TimeUnit.MILLISECONDS);
    }

    return l.error(throwable);
  }
}
