/*
 * Provides one shared constant naming a relative asset directory path.
 */
package app.injection;

/**
 * Application-wide constants.
 */
public class AppConstants
{
  public static final String ASSETS_PATH =
      "unpackedAssets" + "/" + "3.0.2" + "." +
          Integer.toString(4653);
}
