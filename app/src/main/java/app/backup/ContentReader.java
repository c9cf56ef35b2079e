/*
 * Reads everything behind a URI string into memory through the ContentResolver.
 */
package app.backup;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ContentReader {
    private final ContentResolver resolver;

    public ContentReader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public byte[] readBytes(String path) throws IOException {
        InputStream inputStream = this.resolver.openInputStream(Uri.parse(path));
        // A null stream is never read and falls through to the IOException below.
        if (inputStream != null) {
            try {
                return org.apache.commons.io.IOUtils.toByteArray(inputStream);
            } finally {
                inputStream.close();
            }
        }
        throw new IOException("Content not found");
    }
}
