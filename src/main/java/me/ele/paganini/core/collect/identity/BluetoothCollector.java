/*
 * Collector whose interface methods run natively and which can hold a BluetoothState. That inner,
 * non-static class finds the device's Bluetooth adapter in its constructor. It takes the context
 * from PaganiniCore and checks the BLUETOOTH permission for the current process. It then tries
 * BluetoothManager on API 18 and above, falls back to the default adapter, and sets enabled only
 * when an adapter was found.
 */
package me.ele.paganini.core.collect.identity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.Map;

import me.ele.paganini.PaganiniCore;
import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class BluetoothCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", BluetoothCollector.class);
  }

  /** Holds the bluetooth state */
  private BluetoothState state = null;

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();

  native BluetoothState b();

  /**
   * Holds the bluetooth adapter of the device
   */
  class BluetoothState {

    static {
      SoLoad.loadJ2CSo("library-release_alijtca_plus", BluetoothState.class);
    }

    /** Whether a bluetooth adapter is available */
    private boolean enabled = false;

    public native String a();

    public native String b();

    /** The bluetooth adapter holding state information */
    private BluetoothAdapter adapter = null;
    /** The context */
    private Context context = null;

    /**
     * Being an inner class, this can run only with an outer instance. The context comes from
     * PaganiniCore.getContext rather than a parameter, and it must be non-null here because
     * checkPermission is called on it directly.
     */
    BluetoothState() {

      // Get the context
      this.context = PaganiniCore.getContext();

      // Check if the bluetooth permission is not denied
      boolean granted = (PackageManager.PERMISSION_DENIED != context.checkPermission(Manifest.permission.BLUETOOTH, Process.myPid(), Process.myUid()));
      // When the permission is denied, adapter stays null and enabled stays false.
      if (granted) {
        // Get the bluetooth information
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
          if (manager != null) {
            adapter = manager.getAdapter();
          }
        }

        // Covers API levels below 18, as well as a manager that returned no adapter.
        if (adapter == null) {
          adapter = BluetoothAdapter.getDefaultAdapter();
        }

        // On a device without Bluetooth both lookups give null, so enabled stays false. enabled
        // therefore records that an adapter exists, not that the radio is switched on.
        if (null != adapter) {
          enabled = true;
        }
      }
    }

    public native Map<String, Object> c();
  }
}
