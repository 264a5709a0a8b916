package fast.boost.cleaner.battery.optimize.security.speed.services;

/**
 * Told how many bytes a CleanningTask freed.
 */
public interface CleanSizeListener {

    void onCleanedSize(long bytes);
}
