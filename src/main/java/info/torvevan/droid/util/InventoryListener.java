/*
 * Callback interface that hands a caller the owned product identifiers as one list.
 */
package info.torvevan.droid.util;

import java.util.List;

/**
 * Told the products the user owns, as Google Play's billing service lists them.
 */
public interface InventoryListener {
    void onInventoryLoaded(List<String> owned);
}
