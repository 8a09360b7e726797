/*
 * Dispatches workspace commands by id, where each command must arrive with exactly one String
 * argument holding JSON that Gson turns into a protocol input object. Ping returns a fixed string.
 * The functionSupported command parses the named file and wraps the result in ValidOption or
 * InvalidOption. The typesRepresentation command parses the file and describes the types of one
 * method. A new parser is built on every call, so commands share no state.
 */
package com.calnoto.ls;

import com.google.gson.Gson;
import com.calnoto.ls.Logger.Logger;
import com.calnoto.ls.endpoints.FunctionSupported;
import com.calnoto.ls.endpoints.TypesRepresentation;
import com.calnoto.ls.endpoints.function_supported.FunctionSupportedException;
import com.calnoto.ls.parser.ParseTypeDefinition;
import com.calnoto.ls.parser.ParseTypeNode;
import com.calnoto.ls.protocol.FunctionsSupportedIn;
import com.calnoto.ls.protocol.PublicErrorWithMessage;
import com.calnoto.ls.protocol.TypesRepresentationIn;
import com.calnoto.ls.protocol.TypesRepresentationOut;
import com.calnoto.ls.types.option.InvalidOption;
import com.calnoto.ls.types.option.ValidOption;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.ls.core.internal.IDelegateCommandHandler;

public class CalnotoDelegateCommandHandler implements IDelegateCommandHandler {

  public static final String CALNOTO_PING = "calnoto.ls.ping";
  public static final String CALNOTO_FUNCTIONS_SUPPORTED = "calnoto.ls.functionSupported";
  public static final String TYPES_REPRESENTATION = "calnoto.ls.typesRepresentation";

  @Override
  public Object executeCommand(String commandId, List<Object> arguments, IProgressMonitor monitor)
      throws Exception {
    // Even ping needs this single argument, although it ignores it; any other argument shape ends
    // in the "Bad argument" exception.
    String arg = getArg(arguments);

    if (arg == null) {
      throw new Exception("Bad argument");
    }

    switch (commandId) {
      case CALNOTO_PING:
        return ping();
      case CALNOTO_FUNCTIONS_SUPPORTED: {
        FunctionsSupportedIn data = new Gson().fromJson(arg, FunctionsSupportedIn.class);

        try {
          return new ValidOption(functionsSupported(data));
        } catch (FunctionSupportedException e) {
          PublicErrorWithMessage reason =
              new PublicErrorWithMessage(String.format("In %s got error: %s", data.filePath, e.getMessage()));
          return new InvalidOption(reason);
        }
      }
      case TYPES_REPRESENTATION: {
        TypesRepresentationIn data = new Gson().fromJson(arg, TypesRepresentationIn.class);

        // Any failure inside typesRepresentation comes back as null rather than as an exception.
        return typesRepresentation(data);
      }
      default:
        throw new UnsupportedOperationException(String.format(
            "Calnoto LS plugin doesn't support the command '%s'.", commandId));
    }
  }

  /**
   * Returns the argument only for a non-null list of size 1 whose element is a String, so [],
   * ["a","b"] and [42] all yield null.
   */
  private static String getArg(List<Object> arguments) {
    if (arguments != null && arguments.size() == 1) {
      Object arg = arguments.get(0);
      if (!(arg instanceof String)) {
        return null;
      }
      return (String) arg;
    }
    return null;
  }


  // ------------------------------------------------------
  // *                    Entry Points                    *
  // ------------------------------------------------------
  private Object ping() {
    return "Calnoto ACK via return";
  }

  private Object functionsSupported(FunctionsSupportedIn input) throws FunctionSupportedException {
    ParseTypeNode parser = new ParseTypeDefinition();
    // The same URI both registers the file with the parser and selects whose methods are listed,
    // so both steps refer to one file.
    URI fileUri = new File(input.filePath).toURI();
    parser.addFile(fileUri);
    return (new FunctionSupported(parser)).process(fileUri);
  }

  private TypesRepresentationOut typesRepresentation(TypesRepresentationIn input) throws Exception {
    try {
      ParseTypeDefinition parser = new ParseTypeDefinition();
      URI fileUri = new File(input.filePath).toURI();
      parser.addFile(fileUri);
      return (new TypesRepresentation(parser))
          .process(fileUri, input.methodName, input.methodIsStatic);
    } catch (Exception err) {
      Logger.log("Error: %s", err.toString());
      for (StackTraceElement e : err.getStackTrace())
        Logger.log("%s", e);
    }
    return null;
  }
}
