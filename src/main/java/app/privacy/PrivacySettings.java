package app.privacy;

/** The editor's share-as-PDF settings; GaldeRioConfig offers none (null), so the export runs with defaults. */
public class PrivacySettings {
}
