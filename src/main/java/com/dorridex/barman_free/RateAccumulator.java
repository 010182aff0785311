package com.dorridex.barman_free;

public final class RateAccumulator {
    public RateAccumulator(int x) {
        this.rate = 0.0;
        enabled = true;
        this.x = x;
        y = 0;
        active = true;
    }

    boolean enabled;
    int x;
    int y;
    boolean active;
    private double rate;

    public final void setRate(int count) {
        rate = count;
    }

    public final  synchronized void grow() {
        // The double sum is cast back to int, so fractions drop; with rate 100, y gains 100
        // and rate becomes 109.
        y += rate;
        rate *= 1.09;
    }
}
