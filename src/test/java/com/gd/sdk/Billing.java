package com.gd.sdk;

/**
 * Tests alone set the billing stand-in's answer.
 */
public final class Billing {
    private Billing() {
    }

    public static void setPaid(boolean paid) {
        GDSDK.paid = paid;
    }
}
