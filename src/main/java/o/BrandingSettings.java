package o;

/** The branding and url scheme requests name; DEFAULT reads them from the running app. */
public final class BrandingSettings {
    public static final BrandingSettings DEFAULT = new BrandingSettings(null, "prirero");

    private final String branding;
    private final String scheme;

    public BrandingSettings(String branding, String scheme) {
        this.branding = branding;
        this.scheme = scheme;
    }

    public String getBranding() {
        return branding != null ? branding : BrandingPrefs.INSTANCE.getBranding();
    }

    public String getScheme() {
        return scheme;
    }
}
