package com.calnoto.ls.endpoints.function_supported;

import com.calnoto.ls.protocol.types.FunctionBase;
import com.calnoto.ls.protocol.types.Visibility;

import java.lang.reflect.Modifier;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class InvaliditiesDetector {
  /**
   * Privacy is checked first, so a private method in a non-static nested class reports IsPrivate.
   * Null means the method is supported.
   */
  public static FunctionBase.Reason getMethodInvalidityReason(MethodDeclaration method) {
    boolean isPrivate = getMethodVisibility(method) == Visibility.PRIVATE;
    if (isPrivate) {
      return FunctionBase.Reason.IsPrivate;
    } else if (isInNonStaticNestedClass(method)) {
      return FunctionBase.Reason.UnsupportedNestedClass;
    }
    return null;
  }

  /*
   * Returns `true` if the method belongs to a nested class that is not static,
   * i.e. a class that is neither at the root of the file nor declared static.
   */
  private static boolean isInNonStaticNestedClass(MethodDeclaration method) {
    // Assumes the direct parent is a TypeDeclaration. Any other parent makes this cast fail.
    TypeDeclaration parentClass = (TypeDeclaration) method.getParent();
    CompilationUnit compilationUnit = CompilationUnitHelper.getMethodCompilationUnit(method);
    // A root class sits directly under the compilation unit.
    boolean isRootClass = parentClass.getParent() == compilationUnit;
    boolean isInStaticClass = Modifier.isStatic(parentClass.getModifiers());
    if (isRootClass || isInStaticClass) {
      return false;
    } else {
      return true;
    }
  }

  /*
   * Get the more restrictive visibility of a method by checking all of its parent classes.
   * A nested class is less visible than its parent.
   */
  public static Visibility getMethodVisibility(MethodDeclaration method) {
    Visibility visibility = Visibility.fromModifiers(method.getModifiers());
    ASTNode parent = method.getParent();
    // Stops at the first ancestor that is not a TypeDeclaration, so only the chain of enclosing
    // classes is considered.
    while (parent != null && parent.getNodeType() == ASTNode.TYPE_DECLARATION) {
      TypeDeclaration typeDeclaration = (TypeDeclaration) parent;
      Visibility classVisibility = Visibility.fromModifiers(typeDeclaration.getModifiers());
      if (classVisibility.isMoreRestrictiveThan(visibility)) {
        visibility = classVisibility;
      }
      parent = parent.getParent();
    }
    return visibility;
  }

  /**
   * The only file-level check: a file without a package declaration throws.
   */
  public static void detectErrors(MethodDeclaration method) throws FunctionSupportedException {
    CompilationUnit compilationUnit = CompilationUnitHelper.getMethodCompilationUnit(method);
    if (compilationUnit.getPackage() == null) {
      throw new FunctionSupportedException("missing package");
    }
  }
}
