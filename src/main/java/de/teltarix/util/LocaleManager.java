package de.teltarix.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class manage the localisation file 'locales.proerties'.
 *
 * This class is <b>not</b> thread-save.
 *
 */
public final class LocaleManager {
    /**
     * Each package name maps to one cached manager; access goes through the synchronized
     * getManager.
     */
    private static final Map MANAGER = new HashMap();

    private final ResourceBundle resource;
    private final String packageName;

    /**
     * @param name Interned package name as String.
     */
    public static synchronized LocaleManager getManager(String name) {
        // The key is interned on every use, so equal names always reach the same entry.
        LocaleManager manager = (LocaleManager)MANAGER.get(name.intern());

        if(manager == null) {
            manager = new LocaleManager( name.intern() );
            MANAGER.put(name.intern(), manager);
        }

        return manager;
    }

    private LocaleManager(final String packageName) {
        super();
        this.packageName = packageName;
        // The bundle loads from "<package>.locales" for the default locale and throws
        // MissingResourceException if it is missing.
        resource = ResourceBundle.getBundle(packageName + ".locales");
    }

    /**
     * Get a string out of the 'locales.properties' by a given <code>key</code>.
     *
     * @param Key where to find the string in the properties.
     * @return The value for the key within <code>locales.roperties</code>.
     */
    public String getString(final String key) {
        // A null key is rejected with a clear message before the bundle lookup.
        if (key == null) {
            throw new NullPointerException("key is 'null'");
        }
        return resource.getString( key );
    }

    /**
     * Returns a formated string out of the <code>locales.properties</code>
     * with the supported objects.
     *
     * @param String Key where to find the string in the
     * <code>locale.properties</code>.
     * @return The value for the key within <code>locales.roperties</code>.
     */
    public String getString(final String key, Object[] objects) {
        if(objects == null) {
            throw new NullPointerException();
        }

        // Null arguments are replaced by the text "null"; the array is copied only once, when the
        // first null is found, so the caller's array stays unchanged.
        Object[] notNullArray = objects;
        for(int i = 0; i < notNullArray.length; i++) {
            if(notNullArray[i] == null) {
                if(notNullArray == objects) {
                    notNullArray = notNullArray.clone();
                }
                notNullArray[i] = "null";
            }
        }

        final String pattern = getString( key );
        // For example, the pattern "x {0}" with {"a"} gives "x a".
        return MessageFormat.format(pattern, notNullArray);
    }

    /**
     * Returns a formated string out of the <code>locales.properties</code>
     * with the supported objects.
     *
     * @param String Key where to find the string in the
     * <code>locale.properties</code>.
     * @param Object An object that refer to a {0} pattern.
     * @return The value for the key within <code>locales.roperties</code>.
     */
    public String getString(final String key, final Object object) {
        return getString(key, new Object[] {object});
    }

    public String getString(final String key, final Object object1, final Object object2) {
        return getString(key, new Object[] {object1, object2});
    }

    public String getString(final String key, final Object object1, final Object object2, final Object object3) {
        return getString(key, new Object[] {object1, object2, object3});
    }

    public String getString(final String key, final Object object1, final Object object2, final Object object3, final Object object4) {
        return getString(key, new Object[] {object1, object2, object3, object4});
    }

    public String toString() {
        return "[LocaleManager for" + packageName + "]";
    }
}
