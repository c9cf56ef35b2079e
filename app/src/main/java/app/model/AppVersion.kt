/*
 * Parses a dotted major.minor.patch string into three ints and orders versions by major, then
 * minor, then patch.
 */
package app.model

class AppVersion(versionString: String) {
    private val major: Int
    private val minor: Int
    private val patch: Int

    init {
        // Trailing empty pieces are dropped, so "2.4.1." still parses; fewer than three parts or a
        // non-numeric part throws, and parts after the third are ignored.
        val s = versionString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        major = Integer.valueOf(s[0])
        minor = Integer.valueOf(s[1])
        patch = Integer.valueOf(s[2])
    }

    operator fun compareTo(otherVersion: AppVersion): Int {
        return if (major.compareTo(otherVersion.major) == 0) {
            if (minor.compareTo(otherVersion.minor) == 0) {
                patch.compareTo(otherVersion.patch)
            } else {
                minor.compareTo(otherVersion.minor)
            }
        } else {
            major.compareTo(otherVersion.major)
        }

    }
}
