/*
 * Immutable value holding an app's identity for session data: identifier, version code and name,
 * install UUID, delivery mechanism and an optional Unity version. The constructor rejects null for
 * the four required strings, so only unityVersion can be null later. Equality works against any
 * SessionData.AppData through its accessors, and hashCode folds in the same six fields so equal
 * values hash alike.
 */
package o;

public final class AppDataValue extends SessionData.AppData {

    private final String appIdentifier;
    private final String versionCode;
    private final String versionName;
    private final String installUuid;
    private final int deliveryMechanism;
    private final String unityVersion;

    /**
     * Each required string is checked just before it is stored, so a null one throws a
     * NullPointerException naming that field and no object is built.
     */
    public AppDataValue(String appIdentifier, String versionCode, String versionName,
                 String installUuid, int deliveryMechanism, String unityVersion) {
        if (appIdentifier == null) {
            throw new NullPointerException("Null appIdentifier");
        }
        this.appIdentifier = appIdentifier;
        if (versionCode == null) {
            throw new NullPointerException("Null versionCode");
        }
        this.versionCode = versionCode;
        if (versionName == null) {
            throw new NullPointerException("Null versionName");
        }
        this.versionName = versionName;
        if (installUuid == null) {
            throw new NullPointerException("Null installUuid");
        }
        this.installUuid = installUuid;
        // deliveryMechanism takes any int and unityVersion may be null without a check; equals,
        // hashCode and toString all handle that null.
        this.deliveryMechanism = deliveryMechanism;
        this.unityVersion = unityVersion;
    }

    @Override
    public final String appIdentifier() {
        return appIdentifier;
    }

    @Override
    public final String versionCode() {
        return versionCode;
    }

    @Override
    public final String versionName() {
        return versionName;
    }

    @Override
    public final String installUuid() {
        return installUuid;
    }

    @Override
    public final int deliveryMechanism() {
        return deliveryMechanism;
    }

    @Override
    public final String unityVersion() {
        return unityVersion;
    }

    @Override
    public final String toString() {
        return "AppData{appIdentifier=" + appIdentifier
                + ", versionCode=" + versionCode
                + ", versionName=" + versionName
                + ", installUuid=" + installUuid
                + ", deliveryMechanism=" + deliveryMechanism
                + ", unityVersion=" + unityVersion
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The match is on the abstract type, not this class, so another AppData with the same six
        // values counts as equal; fields are read through its accessors.
        if (o instanceof SessionData.AppData) {
            SessionData.AppData that = (SessionData.AppData) o;
            // The four required fields can be compared directly since the constructor made them
            // non-null; only unityVersion needs the null-aware branch.
            return this.appIdentifier.equals(that.appIdentifier())
                    && this.versionCode.equals(that.versionCode())
                    && this.versionName.equals(that.versionName())
                    && this.installUuid.equals(that.installUuid())
                    && this.deliveryMechanism == that.deliveryMechanism()
                    && (this.unityVersion == null ? that.unityVersion() == null : this.unityVersion.equals(that.unityVersion()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed by multiplying the running value by 1000003 and then XOR-ing in that
        // field's hash, with int overflow wrapping silently. The first step turns 1 into 1000003
        // before appIdentifier is folded in.
        int h = 1;
        h *= 1000003;
        h ^= this.appIdentifier.hashCode();
        h *= 1000003;
        h ^= this.versionCode.hashCode();
        h *= 1000003;
        h ^= this.versionName.hashCode();
        h *= 1000003;
        h ^= this.installUuid.hashCode();
        h *= 1000003;
        h ^= this.deliveryMechanism;
        h *= 1000003;
        // A null unityVersion contributes 0, which matches equals treating two nulls as equal.
        h ^= (unityVersion == null) ? 0 : unityVersion.hashCode();
        return h;
    }
}
