package o;

/** The app lock code the user set, and whether fingerprint unlock is on. */
public class LockData {
    public String lockPassword;
    public boolean useFingerprint;

    public LockData() {
    }

    public LockData(String lockPassword) {
        this.lockPassword = lockPassword;
    }
}
