/*
 * Immutable holder for nine pairing values, set once through the constructor and read directly as
 * public final fields.
 */
package o;

public final class PairingData {

    public final String adpVersion;

    public final String pairingType;

    public final String containerAdp;

    public final String containerKey;

    public final PairingKeyValue pairingCertificate;

    public final String adpId;

    public final String containerId;

    public final String timeout;

    public final int type;

    /**
     * The parameter order differs from the field declaration order, for example adpId comes first
     * and type last, so callers must match arguments by position with care.
     */
    public PairingData(String adpId, String adpVersion, String containerId, String containerKey, PairingKeyValue pairingCertificate, String timeout, String containerAdp, String pairingType, int type) {
        this.adpId = adpId;
        this.adpVersion = adpVersion;
        this.containerId = containerId;
        this.containerKey = containerKey;
        this.pairingCertificate = pairingCertificate;
        this.timeout = timeout;
        this.containerAdp = containerAdp;
        this.pairingType = pairingType;
        this.type = type;
    }
}
