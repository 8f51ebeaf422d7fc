/*
 * Thin static wrappers over java.nio.file.Files that fix UTF-8 as the writer charset, give
 * temporary files a fixed name prefix and a .jar suffix, and copy the bytes of a
 * BoundedInputStream into a path.
 */
package com.talralin.flutterlocalnotifications;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.tika.io.BoundedInputStream;

public abstract class FileUtils {

  public static BufferedWriter newBufferedWriter(Path path, OpenOption[] options)
      throws IOException {
    return Files.newBufferedWriter(path, StandardCharsets.UTF_8, options);
  }

  public static Path createTempJar(FileAttribute<?>[] attrs) throws IOException {
    return Files.createTempFile("apache-tika-fork-", ".jar", attrs);
  }

  public static void copyStream(BoundedInputStream bis, Path tmpJar, CopyOption[] options)
      throws IOException {
    // Files.copy fails if tmpJar already exists unless options include REPLACE_EXISTING, which
    // applies to a file made by createTempJar.
    Files.copy(bis, tmpJar, options);
  }
}
