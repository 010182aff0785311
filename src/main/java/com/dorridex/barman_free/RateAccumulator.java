package com.dorridex.barman_free;

public final class RateAccumulator {
    public RateAccumulator(int start) {
        this.rate = 0.0;
        enabled = true;
        this.start = start;
        total = 0;
        active = true;
    }

    boolean enabled;
    int start;
    int total;
    boolean active;
    private double rate;

    public final void setRate(int count) {
        rate = count;
    }

    public final  synchronized void grow() {
        // The double sum is cast back to int, so fractions drop; with rate 100, total gains 100
        // and rate becomes 109.
        total += rate;
        rate *= 1.09;
    }
}
