// Stand-in for JDT LS: finds where the type named at a position is declared, with JDT core's
// ASTParser and bindings. Only types are resolved, since only type names are asked for.
package org.eclipse.jdt.ls.core.internal.handlers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NodeFinder;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.ls.core.internal.JavaLanguageServerPlugin;
import org.eclipse.jdt.ls.core.internal.preferences.PreferenceManager;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public class NavigateToDefinitionHandler {
  public NavigateToDefinitionHandler(PreferenceManager preferenceManager) {}

  /**
   * Returns the location of the declared name of the type named at the position, or an empty list
   * when nothing there resolves to a class, interface, enum or annotation type.
   */
  public List<Location> definition(TextDocumentPositionParams position, IProgressMonitor monitor) {
    URI uri = URI.create(position.getTextDocument().getUri());
    String text = read(uri);
    String[] sourcePath = new String[0];
    String unitName;
    String module = null;
    if ("file".equals(uri.getScheme())) {
      // The source root is the file's folder less the package's folders.
      File file = new File(uri);
      PackageDeclaration packageDeclaration = parse(text).getPackage();
      File root = file.getParentFile();
      if (packageDeclaration != null) {
        for (String segment : packageDeclaration.getName().getFullyQualifiedName().split("\\.")) {
          root = root.getParentFile();
        }
      }
      sourcePath = new String[] {root.getPath()};
      unitName = file.getPath();
    } else {
      // jdt://contents/<module>/<package>/<Type>.class
      String[] parts = uri.getPath().split("/");
      module = parts[1];
      unitName = "/" + parts[2].replace('.', '/') + "/" + parts[3].replace(".class", ".java");
    }
    // A JDK document is parsed at 1.8, before modules: as a module's package seen from outside
    // it, its own package's other types would not resolve.
    CompilationUnit unit = parse(text, sourcePath, unitName,
        module == null ? JavaCore.VERSION_17 : JavaCore.VERSION_1_8);

    Position lspPosition = position.getPosition();
    int offset = unit.getPosition(lspPosition.getLine() + 1, lspPosition.getCharacter());
    ASTNode node = offset < 0 ? null : NodeFinder.perform(unit, offset, 0);
    while (node != null && node.getParent() instanceof Name) {
      node = node.getParent();
    }
    IBinding binding = node instanceof Name ? ((Name) node).resolveBinding() : null;
    if (!(binding instanceof ITypeBinding) || ((ITypeBinding) binding).isTypeVariable()
        || ((ITypeBinding) binding).isRecovered()) {
      return new ArrayList<>();
    }
    return declarationOf(((ITypeBinding) binding).getErasure(), sourcePath, module);
  }

  /** A type from source in a JDK document is of that document's module. */
  private static List<Location> declarationOf(ITypeBinding type, String[] sourcePath,
      String module) {
    List<String> names = new ArrayList<>();
    for (ITypeBinding t = type; t != null; t = t.getDeclaringClass()) {
      names.add(0, t.getName());
    }
    String packageName = type.getPackage().getName();
    String topLevel = names.get(0);
    File source = sourcePath.length == 0 ? null
        : new File(sourcePath[0], packageName.replace('.', '/') + "/" + topLevel + ".java");
    URI target = source != null && source.isFile() ? source.toURI()
        : URI.create("jdt://contents/" + (type.isFromSource() ? module : moduleOf(packageName))
            + "/" + packageName + "/" + topLevel + ".class");

    CompilationUnit targetUnit = parse(read(target));
    SimpleName name = find(targetUnit.types(), names, 0);
    if (name == null) {
      return new ArrayList<>();
    }
    int start = name.getStartPosition();
    int end = start + name.getLength();
    Range range = new Range(
        new Position(targetUnit.getLineNumber(start) - 1, targetUnit.getColumnNumber(start)),
        new Position(targetUnit.getLineNumber(end) - 1, targetUnit.getColumnNumber(end)));
    return List.of(new Location(target.toString(), range));
  }

  /** The running JDK's module holding the package, as bindings at 1.8 know no modules. */
  private static String moduleOf(String packageName) {
    return ModuleLayer.boot().modules().stream().filter(m -> m.getPackages().contains(packageName))
        .map(Module::getName).findFirst().orElse(null);
  }

  /** Follows the names through the member types, outermost first. */
  private static SimpleName find(List<?> declarations, List<String> names, int index) {
    for (Object declaration : declarations) {
      if (declaration instanceof AbstractTypeDeclaration) {
        AbstractTypeDeclaration type = (AbstractTypeDeclaration) declaration;
        if (type.getName().getIdentifier().equals(names.get(index))) {
          return index == names.size() - 1 ? type.getName()
              : find(type.bodyDeclarations(), names, index + 1);
        }
      }
    }
    return null;
  }

  private static String read(URI uri) {
    if (!"file".equals(uri.getScheme())) {
      return JavaLanguageServerPlugin.getContentProviderManager().getContent(uri, null);
    }
    try {
      return Files.readString(Path.of(uri));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static CompilationUnit parse(String text) {
    return parse(text, null, null, JavaCore.VERSION_17);
  }

  /** With a unit name, bindings are resolved against the running JDK and the source path. */
  private static CompilationUnit parse(String text, String[] sourcePath, String unitName,
      String compliance) {
    ASTParser parser = ASTParser.newParser(AST.JLS17);
    Map<String, String> options = JavaCore.getOptions();
    JavaCore.setComplianceOptions(compliance, options);
    parser.setCompilerOptions(options);
    parser.setKind(ASTParser.K_COMPILATION_UNIT);
    parser.setSource(text.toCharArray());
    if (unitName != null) {
      parser.setResolveBindings(true);
      parser.setEnvironment(new String[0], sourcePath, null, true);
      parser.setUnitName(unitName);
    }
    return (CompilationUnit) parser.createAST(null);
  }
}
