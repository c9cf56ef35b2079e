/*
 * Derives a stable per-device id by hashing the ANDROID_ID string with MD5 and turning the digest
 * into a UUID, so the same ANDROID_ID always gives the same id. If MD5 is unavailable, a random
 * UUID is used.
 */
package de.veldadex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

@SuppressLint("HardwareIds")
public class DeviceUuid {
  private UUID uuid;

  public DeviceUuid(Context context) {
    String android_id = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    try {
      MessageDigest mDigest = MessageDigest.getInstance("MD5");
      ByteBuffer bb = ByteBuffer.wrap(mDigest.digest(android_id.getBytes()));
      // The 16-byte digest is split in two: the first 8 bytes form the high half of the UUID and
      // the last 8 bytes the low half.
      long mostSigBits = bb.getLong();
      long leastSigBits = bb.getLong();
      this.uuid = new UUID(mostSigBits, leastSigBits);
    } catch (NoSuchAlgorithmException e) {
      this.uuid = UUID.randomUUID();
    }
    if (this.uuid == null) {
      this.uuid = UUID.randomUUID();
    }
  }

  public String getDeviceId() {
    return uuid.toString().toLowerCase();
  }
}
