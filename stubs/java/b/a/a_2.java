// Stand-in for b.a.a_2, an outside helper (not served here) that the app calls to unzip one entry of its
// APK (a native library) into a folder. The file keeps the entry's last path segment as its name.
package b.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class a_2 {
    private a_2() {
    }

    public static void a(String zipPath, String entryName, String destDir) throws IOException {
        if (zipPath == null || !new File(zipPath).isFile()) {
            throw new FileNotFoundException("No archive at " + zipPath);
        }
        ZipFile zip = new ZipFile(zipPath);
        try {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                throw new FileNotFoundException(entryName + " not in " + zipPath);
            }
            File dir = new File(destDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + destDir);
            }
            File out = new File(dir, entryName.substring(entryName.lastIndexOf('/') + 1));
            InputStream in = zip.getInputStream(entry);
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
                in.close();
            }
        } finally {
            zip.close();
        }
    }
}
