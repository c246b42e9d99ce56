/*
 * Holds shared string keys and addresses. The derived home and search addresses are built once
 * from the base addresses when the class loads.
 */
package unnamed;

/**
 * Addresses, preference keys and intent extras. The two sites and the Firebase database are
 * settings (Java system properties) so that a run points them at servers on this machine.
 */
public class AppConstants {
    /**
     * The properties are read at class initialisation, so they must be set before anything touches
     * this class; later changes are not seen.
     */
    public static final String BASE_URL_EN = System.getProperty("mcomic.site.en", "http://en.mcomic.example");
    public static final String BASE_URL_VI = System.getProperty("mcomic.site.vi", "http://vi.mcomic.example");
    public static final String HOME_URL_EN = BASE_URL_EN + "/";
    public static final String HOME_URL_VI = BASE_URL_VI + "/";
    /**
     * The search term is appended directly after q=, so it must arrive already encoded.
     */
    public static final String SEARCH_URL_EN = BASE_URL_EN + "/search?q=";
    public static final String SEARCH_URL_VI = BASE_URL_VI + "/search?q=";
    public static final String FIREBASE_URL = System.getProperty("mcomic.firebase", "https://mcomic.example");

    public static final String PREFS_NAME = "mcomic_prefs";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LAUNCH_COUNT = "launch_count";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_COMIC_URL = "comicUrl";
    /**
     * The key string is "siteId" whatever the constant's name, so both ends must use this
     * constant.
     */
    public static final String EXTRA_BASE_URL = "siteId";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IMAGE_PATHS = "imagePaths";

    public static final String VPN_PROFILE = "mcomic";
}
