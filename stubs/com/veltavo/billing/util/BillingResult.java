/*
 * Stand-in for the in-app billing helper (billing is not rebuilt): the result of a billing call,
 * a response code (0 is success) and why.
 */
package com.veltavo.billing.util;

public final class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
