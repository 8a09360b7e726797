package com.calnoto.ls.visitors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Collects, in source order, the methods declared in class and interface bodies, nested and local
 * classes included. Methods of anonymous classes, enums and records are left out, since their
 * parent is not a TypeDeclaration.
 */
public class MethodVisitor extends ASTVisitor {
  private List<MethodDeclaration> methods = new ArrayList<>();

  @Override
  public boolean visit(MethodDeclaration node) {
    if (node.getParent() instanceof TypeDeclaration) {
      methods.add(node);
    }
    return true;
  }

  public List<MethodDeclaration> getMethods() {
    return methods;
  }
}
