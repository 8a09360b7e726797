// Stand-in for JDT LS: the host's preferences, of which the plug-in reads none.
package org.eclipse.jdt.ls.core.internal.preferences;

public class PreferenceManager {}
