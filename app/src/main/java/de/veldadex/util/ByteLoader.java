/*
 * Contract for fetching raw bytes for an id; reading may throw IOException.
 */
package de.veldadex.util;

import java.io.IOException;

public interface ByteLoader {

  public byte[] loadBytes(String id) throws IOException;


}
