/*
 * One eagerly built shared instance; getConfigValue ignores the key and returns the default
 * exactly as given, null included.
 */
package oms.mmc.config;

/**
 * The components' online configuration. No configuration service is in this build, so every key
 * has the default its caller gives.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key, String defaultValue) {
        return defaultValue;
    }
}
