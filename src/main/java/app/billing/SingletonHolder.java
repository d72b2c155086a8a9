/*
 * Lazily creates one shared instance with no state; getInstance is synchronized, so concurrent
 * first calls still create only one.
 */
package app.billing;

public class SingletonHolder {
    public static SingletonHolder instance;

    public static synchronized SingletonHolder getInstance() {
        if (instance == null) {
            instance = new SingletonHolder();
        }

        return instance;
    }
}
