/*
 * Hands a FileUtils instance to an IntegrityFailureActivity through a direct field write.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.util.FileUtils;


public final class IntegrityFailureActivityMembersInjector {
  public static void injectFileUtils(IntegrityFailureActivity instance, FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }
}
