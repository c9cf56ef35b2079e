/*
 * Lists the directory kinds pathForDirectory accepts; TEMPORARYDIRECTORY is the only value.
 */
package de.veldadex.kernel.platformthreads;

public enum Directory {
    TEMPORARYDIRECTORY;
}
