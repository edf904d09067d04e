/*
 * Contract for adding one signature, reading the whole list and replacing it, where any of these
 * calls may throw a checked exception.
 */
package o;

import com.pspdfkit.signatures.Signature;

import java.util.List;

public interface SignatureListCallback {

    void add(Signature signature) throws Exception;

    List<Signature> getSignatures() throws Exception;

    void setSignatures(List<Signature> list) throws Exception;
}
