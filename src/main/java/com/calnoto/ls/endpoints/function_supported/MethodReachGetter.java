package com.calnoto.ls.endpoints.function_supported;

import com.calnoto.ls.protocol.types.reach.AsImportedInTest;
import com.calnoto.ls.protocol.types.reach.Reach;
import com.calnoto.ls.protocol.types.reach.ReachMethod;
import com.calnoto.ls.protocol.types.reach.ReachPackage;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class MethodReachGetter {
  /**
   * Static methods are addressed as a name path through their classes. Instance methods are
   * addressed as a method on the class's reach.
   */
  public static Reach getMethodReach(MethodDeclaration method) {
    boolean isStatic = Modifier.isStatic(method.getModifiers());
    if (isStatic) {
      return getStaticMethodReach(method);
    } else {
      return getStandardMethodReach(method);
    }
  }

  /*
   * List the names of the parent classes of `method` (if any).
   */
  private static List<String> getParentClassList(MethodDeclaration method) {
    List<String> parents = new ArrayList<>();
    ASTNode parent = method.getParent();
    // Only consecutive enclosing TypeDeclarations are collected, and the walk stops at the first
    // other node.
    while (parent != null && parent.getNodeType() == ASTNode.TYPE_DECLARATION) {
      TypeDeclaration typeDeclaration = (TypeDeclaration) parent;
      // Inserting at index 0 puts the outermost class first: class Outer { class Inner { void m()
      // {} } } gives ["Outer", "Inner"].
      parents.add(0, typeDeclaration.getName().toString());
      parent = parent.getParent();
    }
    return parents;
  }

  /*
   * Get the reach of a static method. The last name of the reach is the name of the static method
   * itself (ie: class Application { public static main(...) { ... } } => ReachPackage =
   * ["Application", "main"])
   */
  private static ReachPackage getStaticMethodReach(MethodDeclaration method) {
    List<String> reachNames = getParentClassList(method);
    // The list is freshly built per call, so appending the method name changes no shared state.
    reachNames.add(method.getName().toString());
    AsImportedInTest pkg = CompilationUnitHelper.getMethodAsImportedInTest(method);
    return new ReachPackage(reachNames, pkg);
  }

  /*
   * Get the reach of a standard method. The names contained in the reach are only the parent classes,
   * the ReachMethod referring to the method itself (ie: class A { public foo() { ... } }
   * => ReachMethod { method: "foo", package: { names: ["A"], ... } } ).
   */
  private static ReachMethod getStandardMethodReach(MethodDeclaration method) {
    AsImportedInTest rootPkg = CompilationUnitHelper.getMethodAsImportedInTest(method);
    List<String> parentClassList = getParentClassList(method);
    ReachPackage classReach = new ReachPackage(parentClassList, rootPkg);
    String methodName = method.getName().toString();
    return new ReachMethod(methodName, classReach);
  }
}
