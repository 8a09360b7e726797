/*
 * Walks up the parents of a method's AST node to its enclosing CompilationUnit, returning null if
 * there is none. The second helper reads that unit's package name to build an AsImportedInTest.
 */
package com.calnoto.ls.endpoints.function_supported;

import com.calnoto.ls.protocol.types.reach.AsImportedInTest;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class CompilationUnitHelper {
  public static CompilationUnit getMethodCompilationUnit(MethodDeclaration method) {
    ASTNode currNode = method.getParent();
    while (currNode != null) {
      if (currNode.getNodeType() == ASTNode.COMPILATION_UNIT) {
        return (CompilationUnit) currNode;
      }
      currNode = currNode.getParent();
    }
    // No enclosing compilation unit
    return null;
  }

  public static AsImportedInTest getMethodAsImportedInTest(MethodDeclaration method) {
    CompilationUnit compilationUnit = getMethodCompilationUnit(method);
    // getPackage() is null for a file without a package clause, so the unit must declare one.
    return new AsImportedInTest(compilationUnit.getPackage().getName().toString());
  }
}
