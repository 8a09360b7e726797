// Stand-in for JDT LS: plays the host's part for one delegated command. It finds in plugin.xml the
// handler registered for the command id, creates it, calls it with the JSON argument and prints
// the returned object as JSON.
package org.eclipse.jdt.ls.core.internal;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostMain {
  /** Usage: HostMain <command id> <JSON argument> */
  public static void main(String[] args) throws Exception {
    IDelegateCommandHandler handler = (IDelegateCommandHandler) Class.forName(handlerClass(args[0]))
        .getDeclaredConstructor().newInstance();
    try {
      Object result = handler.executeCommand(args[0], List.of(args[1]), new NullProgressMonitor());
      System.out.println(new Gson().toJson(result));
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * The class of the delegateCommandHandler that lists the command id. An id that no handler lists
   * goes to the first handler, so that the plug-in itself answers that it does not support it.
   */
  private static String handlerClass(String commandId) throws Exception {
    try (InputStream xml = HostMain.class.getResourceAsStream("/plugin.xml")) {
      NodeList handlers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
          .getElementsByTagName("delegateCommandHandler");
      for (int i = 0; i < handlers.getLength(); i++) {
        Element handler = (Element) handlers.item(i);
        NodeList commands = handler.getElementsByTagName("command");
        for (int j = 0; j < commands.getLength(); j++) {
          if (commandId.equals(((Element) commands.item(j)).getAttribute("id"))) {
            return handler.getAttribute("class");
          }
        }
      }
      return ((Element) handlers.item(0)).getAttribute("class");
    }
  }
}
