// Stand-in for JDT LS: hands out the host's preference and content provider managers.
package org.eclipse.jdt.ls.core.internal;

import org.eclipse.jdt.ls.core.internal.managers.ContentProviderManager;
import org.eclipse.jdt.ls.core.internal.preferences.PreferenceManager;

public class JavaLanguageServerPlugin {
  private static final PreferenceManager preferenceManager = new PreferenceManager();
  private static final ContentProviderManager contentProviderManager = new ContentProviderManager();

  public static PreferenceManager getPreferencesManager() {
    return preferenceManager;
  }

  public static ContentProviderManager getContentProviderManager() {
    return contentProviderManager;
  }
}
