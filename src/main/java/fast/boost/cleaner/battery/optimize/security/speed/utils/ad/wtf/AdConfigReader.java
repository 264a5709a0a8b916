package fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf;

import android.content.Context;

import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the ad settings shipped in res/raw/ad_config.properties: the app id and the primary and
 * fallback native placement ids.
 */
public final class AdConfigReader {

    /** The ad settings, with the context ads are created in. */
    public static class Config {
        public Context context;
        public String appId;
        public String primaryId;
        public String fallbackId;
    }

    private static Properties properties;

    private AdConfigReader() {
    }

    /** Loads the settings file once. */
    public static synchronized void init(Context context) {
        if (properties != null) {
            return;
        }
        Properties loaded = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.ad_config)) {
            loaded.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("res/raw/ad_config can't be read", e);
        }
        properties = loaded;
    }

    public static String getAppId(Context context) {
        return read(context).appId;
    }

    public static Config read(Context context) {
        init(context);
        Config config = new Config();
        config.context = context.getApplicationContext();
        config.appId = properties.getProperty("app_id");
        config.primaryId = properties.getProperty("primary_placement_id");
        config.fallbackId = properties.getProperty("fallback_placement_id");
        return config;
    }
}
