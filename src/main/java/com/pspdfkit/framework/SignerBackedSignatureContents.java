/*
 * Adapts a Signer to NativeSignatureContents. signData returns the array produced by the signer's
 * sign() and passes it through Preconditions.checkNotNull first.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeSignatureContents;

import common.Signer;

public class SignerBackedSignatureContents extends NativeSignatureContents {
    private final Signer signer;

    public SignerBackedSignatureContents(Signer signer) {
        this.signer = signer;
    }

    @Override
    public byte[] signData(byte[] dataToSign) {
        byte[] sign = this.signer.sign();
        Preconditions.checkNotNull(sign, "SignatureContents returned null array when signing.");
        return sign;
    }
}
