// Stand-in for the NSLogger Android client (com.NSLogger.NSLoggerClient), which no registry serves. The app only
// declares a field of this type (ApplicationImpl.nslogger) and never calls it, so the stand-in has no members.
package com.NSLogger;

public class NSLoggerClient {
}
