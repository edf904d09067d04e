// Stand-in for the OpenTok SDK's OpentokError: a failure reported by the calling stand-in.
package com.opentok.android;

public class OpentokError extends Exception {
    private final int errorCode;

    public OpentokError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "OpentokError(" + errorCode + "): " + getMessage();
    }
}
