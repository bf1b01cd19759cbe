package app.account;

import android.content.Context;

/**
 * App特定配置
 */
public abstract class AppConfig {
    public static String apiType = "-1";
    public static String apiType2 = "-1";
    /** The application Context. */
    public static Context appContext;
}
