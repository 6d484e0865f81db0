/*
 * Tracks one request's timeout across retries. Each retry() that is allowed raises the count and
 * grows the timeout by backoffMultiplier times itself, until maxNumRetries retries have been
 * granted; with a limit of 0 the first call already returns false.
 */
package com.ixraro.mgp.sdk.volley.retry;

/**
 * 超时与重试：每次重试的超时乘以backoffMultiplier
 */
public class DefaultRetryPolicy {
    private int currentTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;
    private int currentRetryCount;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * 记一次重试；已用完重试次数时返回false
     */
    public boolean retry() {
        if (currentRetryCount >= maxNumRetries) {
            return false;
        }
        currentRetryCount++;
        // The new timeout is old × (1 + multiplier), truncated to int: 1000 ms with 0.5f gives
        // 1500, then 2250.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return true;
    }
}
