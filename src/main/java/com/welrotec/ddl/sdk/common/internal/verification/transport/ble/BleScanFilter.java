/*
 * Picks the BLE device that seems nearest from the signal strength of its scans. Scan results are
 * added one at a time and grouped per device in arrival order, while a ten-slot queue records
 * which devices were heard most recently. getClosestDevice smooths each device's RSSI history with
 * its mean, variance and a Kalman filter, and keeps the strongest. isPreferredDeviceFound judges
 * by result counts instead. Blocking a device drops its history and remembers it so callers can
 * check later results against it.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.google.common.collect.EvictingQueue;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.MultimapBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BleScanFilter {

  private static final float PROCESS_NOISE_DEFAULT = 0.008f;
  private static final int SCAN_RESULT_DIFF = 3;

  private final Set<BleDevice> blockedServerId = new HashSet<>();
  private final ListMultimap<BleDevice, ScanResult> scanResultsMap =
      MultimapBuilder.linkedHashKeys().arrayListValues().build();
  /**
   * Holds one entry per result from the ten latest results, with the oldest evicted first.
   */
  private final EvictingQueue<BleDevice> scanResultQueue = EvictingQueue.create(10);

  BleDevice getClosestDevice() {
    // A device wins only with an estimate strictly above this floor, so with no stored results the
    // method returns null.
    float highestAvgRSSI = -128f;

    BleDevice closestDevice = null;
    for (BleDevice bleDevice : scanResultsMap.keySet()) {

      List<Integer> rssis = new ArrayList<>();
      for (ScanResult scanResult : scanResultsMap.get(bleDevice)) {
        int rssi = scanResult.getRssi();
        rssis.add(rssi);
      }

      // Each key of the multimap has at least one value, so the list is never empty and the mean
      // never divides by zero.
      float mean = calculateMean(rssis);
      float v = calculateVariance(rssis);
      float rssi = calculateKalmanRssi(rssis, v, mean);

      if (rssi > highestAvgRSSI) {
        highestAvgRSSI = rssi;
        closestDevice = bleDevice;
      }
    }

    // Only a device among the most recent scan results is accepted; otherwise its stale results are dropped.
    if (closestDevice != null && scanResultQueue.contains(closestDevice)) {
      return closestDevice;
    }

    if (closestDevice != null) {
      scanResultsMap.removeAll(closestDevice);
    }
    return null;
  }

  // True when the device with the most scan results leads the runner-up by at least SCAN_RESULT_DIFF.
  boolean isPreferredDeviceFound() {

    int largest = -1;
    int secondLargest = -1;

    Set<BleDevice> devices = scanResultsMap.keySet();
    for (BleDevice device : devices) {

      int size = scanResultsMap.get(device).size();
      if (size > largest) {
        secondLargest = largest;
        largest = size;

      } else if (size > secondLargest) {
        secondLargest = size;
      }
    }

    boolean found;
    // Example: counts 5 and 2 give 5 - 2 = 3, so found is true. A lone device starts against a
    // runner-up of -1, so two results suffice. With no devices both counts are -1, so the result
    // is false.
    if (-secondLargest + largest < SCAN_RESULT_DIFF) {
      found = false;
    } else {
      found = true;
    }

    return found;
  }

  void addScanResult(ScanResult scanResult) {
    BleDevice bleDevice = new BleDevice(scanResult.getDevice());
    scanResultQueue.add(bleDevice);
    scanResultsMap.put(bleDevice, scanResult);
  }

  void blockBleDevice(BluetoothDevice bluetoothDevice) {
    BleDevice bleDevice = new BleDevice(bluetoothDevice);
    blockedServerId.add(bleDevice);
    // Blocking does not stop addScanResult from storing new results for the device again.
    scanResultsMap.removeAll(bleDevice);
  }

  boolean isBleDeviceBlocked(ScanResult scanResult) {
    BleDevice device = new BleDevice(scanResult.getDevice());
    return blockedServerId.contains(device);
  }

  void clearAll() {
    scanResultsMap.clear();
    blockedServerId.clear();
  }

  // One-dimensional Kalman filter over the RSSI values, using the variance as measurement noise.
  private static float calculateKalmanRssi(List<Integer> var, float v, float mean) {
    float errorCovariance = 1;
    // Example: readings -60 and -70 give a mean of -65 and a variance of 50. The gains are about
    // 0.02, so the estimate stays near -65.
    float posterior = mean;

    for (Integer curVal : var) {

      float kalmanGain = errorCovariance / (errorCovariance + v);
      posterior = posterior + kalmanGain * (curVal - posterior);
      errorCovariance = (1 - kalmanGain) * errorCovariance + PROCESS_NOISE_DEFAULT;
    }
    return posterior;
  }

  // Sample variance (divides by n - 1, at least 1).
  private static float calculateVariance(List<Integer> nums) {

    float variance = 0;
    float mean = calculateMean(nums);

    int i = 0;
    while (i < nums.size()) {

      variance += Math.pow(nums.get(i) - mean, 2);
      i++;
    }

    int size = nums.size();
    // A single reading divides by 1, giving variance 0. The Kalman gain is then 1, so the estimate
    // equals that reading.
    return variance / Math.max(size - 1, 1);
  }

  private static float calculateMean(List<Integer> nums) {

    int sum = 0;

    int i = 0;
    while (i < nums.size()) {

      sum += nums.get(i);
      i++;
    }

    return (float) sum / nums.size();
  }
}
