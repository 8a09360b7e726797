// Stand-in for JDT LS: serves the source text behind a jdt://contents/<module>/<package>/<Type>.class
// URI from the running JDK's lib/src.zip.
package org.eclipse.jdt.ls.core.internal.managers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IProgressMonitor;

public class ContentProviderManager {
  /**
   * The monitor argument is ignored in this stub, whereas JDT LS passes it on to the content
   * providers it asks.
   */
  public String getContent(URI uri, IProgressMonitor monitor) {
    String[] parts = uri.getPath().substring(1).split("/");
    String entryName = parts[0] + "/" + parts[1].replace('.', '/') + "/"
        + parts[2].replace(".class", ".java");
    try (ZipFile sources = new ZipFile(System.getProperty("java.home") + "/lib/src.zip")) {
      ZipEntry entry = sources.getEntry(entryName);
      if (entry == null) {
        return null;
      }
      return new String(sources.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
