package com.calnoto.ls.endpoints;

import com.calnoto.ls.parser.ParseTypeDefinition;
import com.calnoto.ls.protocol.TypesRepresentationOut;
import com.calnoto.ls.types.ConstructParameter;
import com.calnoto.ls.types.ObjectReference;

import java.net.URI;
import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Builds the type information (parameters, globals and `this` argument) needed
 * in order to test a java method.
 */

public class TypesRepresentation {
  ParseTypeDefinition parser;

  public TypesRepresentation(ParseTypeDefinition parser) {
    this.parser = parser;
  }

  /*
   * Find the method [methodName] in the file pointed to by [fileUri]
   * and describe the types of its parameters and `this` argument.
   */
  public TypesRepresentationOut process(URI fileUri, String methodName, boolean isStatic) {
    TypesRepresentationOut res = new TypesRepresentationOut();
    MethodDeclaration method = this.parser.getMethod(fileUri, methodName);

    List<ConstructParameter> parsedParameters =
        this.parser.parseMethodParameters(fileUri, method);
    ObjectReference thisArg = this.parser.getThisArg(fileUri, method, isStatic);

    res.parameters = parsedParameters;
    // Read after both parse calls, so this includes anything they add to constructInformation.
    res.globals = this.parser.constructInformation;
    res.thisArg = thisArg;
    return res;
  }
}
