/*
 * Holds one persisted installation record: FID, registration status, auth and refresh tokens,
 * token timing and an error string. Its abstract Builder is implemented by
 * AutoValue_InstallationEntry.Builder, which does the actual building. defaultBuilder returns a
 * builder preset to status ATTEMPT_MIGRATION with token creation time and expiry both 0. Callers
 * set the remaining fields and call build. toBuilder goes from an existing entry back to a
 * builder.
 */
package o;

import com.google.firebase.installations.local.PersistedInstallation;

/**
 * Data class to store information of PersistedInstallation
 */
public abstract class InstallationEntry {

  // Builds a default entry once when the class is loaded.
  static {
    AutoValue_InstallationEntry.Builder builder = new AutoValue_InstallationEntry.Builder();
    builder.expiresInSecs = 0L;
    builder.setRegistrationStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION)
            .setTokenCreationEpochInSecs(0L).build();
  }

  public abstract String getFid();

  public abstract PersistedInstallation.RegistrationStatus getRegistrationStatus();

  public abstract String getAuthToken();

  public abstract long getTokenCreationEpochInSecs();

  public abstract String getRefreshToken();

  public abstract long getExpiresInSecs();

  public abstract String getFisError();

  public abstract Builder toBuilder();
  /**
   * expiresInSecs is assigned as a field rather than through setExpiresInSecs; FID, tokens and
   * error are not set here.
   */
  public static Builder defaultBuilder() {
    AutoValue_InstallationEntry.Builder builder = new AutoValue_InstallationEntry.Builder();
    builder.expiresInSecs = 0L;
    return builder
            .setRegistrationStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION)
            .setTokenCreationEpochInSecs(0L);
  }

  public static abstract class Builder {

    public abstract Builder setExpiresInSecs(long val);

    public abstract Builder setRefreshToken(String val);

    public abstract Builder setRegistrationStatus(PersistedInstallation.RegistrationStatus val);

    public abstract Builder setAuthToken(String val);

    public abstract Builder setFid(String val);

    public abstract Builder setTokenCreationEpochInSecs(long val);

    public abstract Builder setFisError(String fisError);

    public abstract InstallationEntry build();
  }

}
