package com.calnoto.ls.endpoints;

import com.calnoto.ls.endpoints.function_supported.CompilationUnitHelper;
import com.calnoto.ls.endpoints.function_supported.FunctionSupportedException;
import com.calnoto.ls.endpoints.function_supported.InvaliditiesDetector;
import com.calnoto.ls.endpoints.function_supported.MethodReachGetter;
import com.calnoto.ls.parser.ParseTypeNode;
import com.calnoto.ls.protocol.FunctionsSupportedOut;
import com.calnoto.ls.protocol.types.FunctionBase;
import com.calnoto.ls.protocol.types.InvalidFunction;
import com.calnoto.ls.protocol.types.Name;
import com.calnoto.ls.protocol.types.Position;
import com.calnoto.ls.protocol.types.Range;
import com.calnoto.ls.protocol.types.SupportedParameter;
import com.calnoto.ls.protocol.types.ValidFunction;
import com.calnoto.ls.protocol.types.reach.Reach;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * Class contains methods to check whether a certain Java Method is supported
 * by Calnoto.
 *
 * Constructors are skipped. Other methods are reported as valid, or as invalid
 * with a reason (e.g. private, or inside a non-static nested class).
 */

public class FunctionSupported {
  ParseTypeNode parser;

  public FunctionSupported(ParseTypeNode parser) {
    this.parser = parser;
  }

  /*
   * List the methods of the file pointed to by [fileUri] and describe,
   * for each one, whether it is supported.
   */
  public FunctionsSupportedOut process(URI fileUri) throws FunctionSupportedException {
    FunctionsSupportedOut res = new FunctionsSupportedOut();
    List<MethodDeclaration> methods = this.parser.getMethods(fileUri);

    for (MethodDeclaration method : methods) {
      // Constructors are skipped, so the result can hold fewer entries than getMethods returned.
      if (method.isConstructor()) {
        // Calnoto does not generate tests for the constructor method of a class
        continue;
      }
      // Checking if a method is supported by Calnoto
      FunctionBase func = methodToValidFunction(method);
      res.functions.add(func);
    }
    return res;
  }

  // Convert a method into a function supported by Calnoto
  private FunctionBase methodToValidFunction(MethodDeclaration method)
      throws FunctionSupportedException {
    // A file-level error aborts the whole request here, so no partial function list is ever
    // returned.
    InvaliditiesDetector.detectErrors(method); // may throw FunctionSupportedException
    FunctionBase.Reason reason = InvaliditiesDetector.getMethodInvalidityReason(method);

    Name name = new Name(method.getName().toString());
    // All three ranges are computed identically, and each spans the whole declaration.
    Range range = getMethodRange(method);
    Range assignRange = getMethodRange(method);
    Range bodyRange = getMethodRange(method);
    Object documentation = null;
    Object motherClass = null;
    Object defaultBefore = null;
    // Invalid functions carry neither a reach nor parameters.
    if (reason != null) {
      // invalid method
      return new InvalidFunction(name, range, assignRange, bodyRange, documentation, motherClass,
          defaultBefore, reason);
    }
    // valid method
    Reach reach = MethodReachGetter.getMethodReach(method);
    List<SupportedParameter> params = getMethodParams(method);

    return new ValidFunction(name, range, assignRange, bodyRange, documentation, motherClass,
        defaultBefore, reach, params);
  }

  private List<SupportedParameter> getMethodParams(MethodDeclaration method) {
    List<SupportedParameter> res = new ArrayList<SupportedParameter>();
    List<SingleVariableDeclaration> params = method.parameters();

    for (SingleVariableDeclaration param : params) {
      String name = param.getName().toString();
      boolean variadic = param.isVarargs();
      // Parameter types are not resolved here, so the third field is always null.
      res.add(new SupportedParameter(name, variadic, null));
    }
    return res;
  }

  /*
   * Returns an object representing range of the code inside the Java file for the given method.
   * Covers the whole declaration, including the body.
   */
  private Range getMethodRange(MethodDeclaration method) {
    // Assumes the method is attached to a CompilationUnit. A null result would fail on the next
    // lookup.
    CompilationUnit compilationUnit = CompilationUnitHelper.getMethodCompilationUnit(method);

    int index = method.getStartPosition();
    int line = compilationUnit.getLineNumber(index);
    int column = compilationUnit.getColumnNumber(index);
    Position start = new Position(line, column, index);

    // End is one past the last character: a start of 100 with length 20 gives endIndex 120. JDT
    // lines are 1-based and columns 0-based.
    int endIndex = index + method.getLength();
    int endLine = compilationUnit.getLineNumber(endIndex);
    int endColumn = compilationUnit.getColumnNumber(endIndex);
    Position end = new Position(endLine, endColumn, endIndex);
    return new Range(start, end);
  }
}
