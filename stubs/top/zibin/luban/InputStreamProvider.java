// Stand-in for Luban (top.zibin:Luban 1.1.8, not served here): the image source of a compression.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the image to compress; getPath may be null when the image has no file.
 */
public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();
}
