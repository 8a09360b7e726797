// Stand-in for JDT LS: the interface the host calls delegate command handlers through.
package org.eclipse.jdt.ls.core.internal;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IDelegateCommandHandler {
  Object executeCommand(String commandId, List<Object> arguments, IProgressMonitor monitor)
      throws Exception;
}
