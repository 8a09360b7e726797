/*
 * Resolves Java parameter types to their declarations through the JDT language server's
 * go-to-definition handler and records, per package and class, the constructors and static factory
 * methods that can build each type. parseSimpleType, reached from the inherited parseTypeNode,
 * finds the declaring file, parses it, and hands the declaration's range to
 * updateConstructInformation, which locates the declaration node and turns its accessible
 * constructors into Construct entries. Parsing those constructors' parameters goes back through
 * parseTypeNode, so resolution recurses across referenced types. Results accumulate in
 * constructInformation, and uriParsed supplies the package that decides which package-private and
 * protected members are visible.
 */
package com.calnoto.ls.parser;

import com.calnoto.ls.Logger.Logger;
import com.calnoto.ls.endpoints.function_supported.InvaliditiesDetector;
import com.calnoto.ls.protocol.types.Visibility;
import com.calnoto.ls.types.Construct;
import com.calnoto.ls.types.ConstructParameter;
import com.calnoto.ls.types.FileToObject;
import com.calnoto.ls.types.ObjectReference;
import com.calnoto.ls.types.ObjectToConstruct;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NodeFinder;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.ls.core.internal.JavaLanguageServerPlugin;
import org.eclipse.jdt.ls.core.internal.handlers.NavigateToDefinitionHandler;
import org.eclipse.jdt.ls.core.internal.preferences.PreferenceManager;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public class ParseTypeDefinition extends ParseTypeNode {

    /**
     * Maps package name to class name to the Construct list found for that class; an entry for a
     * class means it has been, or is being, parsed.
     */
    public FileToObject constructInformation = new FileToObject();

    private PreferenceManager preferenceManager;
    private NavigateToDefinitionHandler defHandler;
    private NullProgressMonitor monitor;
    /**
     * Every file passed to parseSimpleType is appended, repeats included; only the first element
     * is read, as the reference package for the visibility check in parseClassDeclaration.
     */
    private ArrayList<URI> uriParsed = new ArrayList<URI>();


    /**
     * Both the referencing file and the definition file must be in uriToAst before their package
     * names or nodes are read, so each is added first; addFile returns at once for files already
     * parsed.
     */
    protected ConstructParameter parseSimpleType(URI fileUri, SimpleType typeNode) {
        uriParsed.add(fileUri);
        addFile(fileUri);

        List<Location> fetchedDefinitions = getDefinition(fileUri, typeNode);

        // An empty result, e.g. a type the handler can't resolve, becomes the unsupported
        // parameter instead of failing.
        if (fetchedDefinitions.size() == 0) {
            Logger.log("Found no definition for\nNode: %s\nPath: %s", typeNode.toString(), fileUri.getPath());
            return getUnsupportedParameter();
        }

        // Only the first location is used when the handler returns several.
        Location definitionLocation = fetchedDefinitions.get(0);
        URI definitionUri = URI.create(definitionLocation.getUri());
        String name = convertPackageToClass(typeNode.getName());

        // The check matches the simple name against the listed native types and tests whether the
        // definition path contains the listed package text; a match gives a "native" reference and
        // records no constructors.
        if (isNativeType(new NativeType(name, definitionUri.getPath()))) {
            addFile(definitionUri);
            ObjectReference ref = new ObjectReference("native", typeNode.toString());
            return new ConstructParameter(ref, new ArrayList<>());
        }

        addFile(definitionUri);
        // Registers the definition's constructors before returning; the reference below uses the
        // package of the definition file, not of the referencing file.
        updateConstructInformation(definitionUri, getPackageName(definitionUri), typeNode.toString(), definitionLocation.getRange());

        ObjectReference ref = new ObjectReference(getPackageName(definitionUri), typeNode.toString());
        return new ConstructParameter(ref, new ArrayList<>());
    }

    public String updateConstructInformation(URI fileUri, String packageName, String className, Range range) {
        // Known classes, including ones still being parsed further up the call stack, return at
        // once; this ends recursion for self-referencing types, e.g. a class Node whose
        // constructor takes a Node.
        if (!isMissing(packageName, className)) {
            return packageName;
        }

        // The entry must exist before parseDefinition runs, because constructor parameters can
        // resolve back to this class and isMissing has to see it then.
        initConstructionInformation(packageName, className);
        int[] offsetAndLength = FileUtils.rangeToOffset(fileUri, range);
        int startPosition = offsetAndLength[0];
        int length = offsetAndLength[1];

        // The range from the definition handler covers the type's name, so getDefinitionNode
        // climbs one level to the enclosing declaration.
        ASTNode definitionNode  = getDefinitionNode(fileUri, startPosition, length);
        List<Construct> parsedDefinitions = parseDefinition(fileUri, definitionNode);

        for (Construct parsedDefinition: parsedDefinitions) {
            if (parsedDefinition.constructKind.equals(Construct.UNSUPPORTED)) {
                Logger.log("URI: %s", fileUri.getPath());
                Logger.log("Got invalidated class: %s %s", packageName, className);
                Logger.log("Invalid node type: %d %s", definitionNode.getNodeType(), definitionNode.toString());
                // The stack trace shows which chain of type resolutions reached the unsupported
                // node.
                var elements = Thread.currentThread().getStackTrace();
                for (var element : elements) {
                    Logger.log("%s", element.toString());
                }
            }
        }

        // An empty result, e.g. a class with no accessible constructor or factory, or a method or
        // parameter declaration, is recorded as one parameterless "constructor".
        if (parsedDefinitions.size() == 0) {
            parsedDefinitions = List.of(new Construct("constructor", new ArrayList<>()));
        }

        addNewDefinitions(packageName, className, parsedDefinitions);
        return packageName;
    }

    /**
     * Start point of the class definition parsing
     * @param fileUri that contains the definition
     * @param definitionNode ASTNode that contains the definition
     * @return List<constructors></constructors>
     */
    public List<Construct> parseDefinition(URI fileUri, ASTNode definitionNode) {
        Construct unsupportedDefinition = new Construct(Construct.UNSUPPORTED, Collections.singletonList(getUnsupportedParameter()));
        List<Construct> invalid = Collections.singletonList(unsupportedDefinition);

        // Only TypeDeclaration nodes, which JDT uses for classes and interfaces, are searched for
        // constructors; enum declarations and other kinds reach the unsupported result below.
        if (definitionNode.getNodeType() == ASTNode.TYPE_DECLARATION) {
            return parseClassDeclaration(fileUri, ((TypeDeclaration) definitionNode));
        }

        Logger.log("IS NOT OK\nURI: %s\nNode: %s", fileUri.getPath(), definitionNode);

        // Method and parameter declarations give an empty list, which updateConstructInformation
        // turns into a default constructor while getThisArg stores it unchanged.
        if (definitionNode.getNodeType() == ASTNode.METHOD_DECLARATION) {
            return Collections.emptyList();
        }

        if (definitionNode.getNodeType() == ASTNode.SINGLE_VARIABLE_DECLARATION) {
            return Collections.emptyList();
        }

        return invalid;
    }

    /**
     * Parse class definition
     * @param fileUri that contains the definition
     * @param definitionNode ASTNode that contains the definition
     * @return List<constructors></constructors>
     */
    private List<Construct> parseClassDeclaration(URI fileUri, TypeDeclaration definitionNode) {
        // Entries follow the declaration order of the class's methods.
        List<Construct> parsedConstructors = new ArrayList<Construct>();

        for (MethodDeclaration methodNode: definitionNode.getMethods()) {

            // Package-private and protected members are kept only when the first parsed file is in
            // this file's package. They are also kept when nothing has been parsed yet.
            var visibility = InvaliditiesDetector.getMethodVisibility(methodNode);

            // Skip non accessible methods
            if ((visibility == Visibility.PACKAGE_PRIVATE || visibility == Visibility.PROTECTED)
                    && uriParsed.size() > 0 && !getPackageName(uriParsed.get(0)).equals(getPackageName(fileUri)))
                continue;

            // Private members are skipped whatever the package.
            if ((methodNode.getModifiers() & Modifier.PRIVATE) != 0)
                continue;

            // Constructors are tested first, so isStaticConstructor only sees methods that have a
            // return type.
            if (methodNode.isConstructor()) {
                // Constructor
                parsedConstructors.add(parseClassConstructor(fileUri, methodNode));
            } else if (isStaticConstructor(methodNode)) {
                // Static constructor
                parsedConstructors.add(parseStaticConstructor(fileUri, methodNode));
            }
        }

        return parsedConstructors;
    }

    /**
     * Parse constructor of the method
     * @param fileUri that contains the definition
     * @param methodNode ASTNode that contains the definition
     * @return Construct for constructor
     */
    private Construct parseClassConstructor(URI fileUri, MethodDeclaration methodNode) {
        Construct parsedConstructor = new Construct("constructor", new ArrayList<>());
        Logger.log("Parsing type constructor for %s", fileUri.getPath());
        // Parameter parsing may resolve and register further classes before this constructor's
        // list is complete.
        parsedConstructor.constructParameters = this.parseMethodParameters(fileUri, methodNode);
        return parsedConstructor;
    }

    /**
     * Parse static constructor
     * @param fileUri that contains the definition
     * @param methodNode ASTNode that contains the definition
     * @return Construct for static constructor
     */
    private Construct parseStaticConstructor(URI fileUri, MethodDeclaration methodNode) {
        Construct parsedConstructor = new Construct("StaticConstructor", new ArrayList<>());
        // The factory's name is kept so the call can be formed, e.g. "of" for Foo.of(int).
        parsedConstructor.methodName = methodNode.getName().getIdentifier();
        parsedConstructor.constructParameters = parseMethodParameters(fileUri, methodNode);
        return parsedConstructor;
    }

    /**
     * Test and return if a method is a static constructor
     * @param methodNode ASTNode to test
     * @return true if static constructor
     */
    private boolean isStaticConstructor(MethodDeclaration methodNode) {
        boolean isStatic = Modifier.isStatic(methodNode.getModifiers());
        if (!isStatic) {
            return false;
        }

        // The cast holds because the methods come from TypeDeclaration.getMethods in
        // parseClassDeclaration.
        TypeDeclaration classDefinition = (TypeDeclaration) methodNode.getParent();
        Type returnTypeNode = methodNode.getReturnType2();

        // Compares source text: in class Foo, "static Foo of(int x)" qualifies, while a static
        // method returning int or String does not.
        return classDefinition.getName().getIdentifier().equals(returnTypeNode.toString());
    }

    /**
     * Get the definition of the SimpleType from a file
     * @param uri of the file to search in
     * @param typeNode position of the SimpleType
     * @return List<Location></Location>
     */
    private List<Location> getDefinition(URI uri, SimpleType typeNode) {

        // The handler, preferences and monitor are created anew on every lookup; the fields are
        // read only within this method.
        preferenceManager = JavaLanguageServerPlugin.getPreferencesManager();
        defHandler = new NavigateToDefinitionHandler(preferenceManager);
        this.monitor = new NullProgressMonitor();
        int offset = typeNode.getStartPosition();

        //Send the request to jdts language server to extract the definition
        TextDocumentIdentifier document = new TextDocumentIdentifier(uri.toString());
        // The handler takes LSP line and column positions, so the node's character offset is
        // converted through the file's own text.
        Position position = FileUtils.offsetToPosition(uri, offset);
        TextDocumentPositionParams positionInDocument = new TextDocumentPositionParams(document, position);
        Logger.log("PositionParam: %s\nIdentifier: %s", positionInDocument.toString(), document.toString());

        return defHandler.definition(positionInDocument, this.monitor);
    }

    private boolean isMissing(String packageName, String className) {
        // True means the class entry exists, even if its Construct list is still empty.
        if (constructInformation.containsKey(packageName) && constructInformation.get(packageName).containsKey(className)) {
            return false;
        }
        return true;
    }

    /**
     * Creates only the missing levels, so an existing constructor list is kept and appended to
     * later.
     */
    private void initConstructionInformation(String packageName, String className){
        if (constructInformation.get(packageName) == null)
            constructInformation.put(packageName, new ObjectToConstruct());

        if (constructInformation.get(packageName).get(className) == null)
            constructInformation.get(packageName).put(className, new ArrayList<>());
    }

    //Add new definitions to already existing constructInformation
    private void addNewDefinitions(URI fileUri, String className, List<Construct> parsedDefinitions) {
        // The file must be in uriToAst and declare a package for this lookup to succeed.
        String packageName = getPackageName(fileUri);
        addNewDefinitions(packageName, className, parsedDefinitions);
    }

    private void addNewDefinitions(String packageName, String className, List<Construct> parsedDefinitions) {
        initConstructionInformation(packageName, className);
        // A null list still leaves an empty entry, marking the class as known.
        if (parsedDefinitions != null)
            constructInformation.get(packageName).get(className).addAll(parsedDefinitions);
    }

    /**
     * Get ASTNode using start position and length as ASTNode identifier
     * @param fileUri of the file to search in
     * @param start character position in file
     * @param length number of characters to scan in
     * @return ASTNode
     */
    public ASTNode getDefinitionNode(URI fileUri, int start, int length) {
        CompilationUnit rootNode = this.uriToAst.get(fileUri);
        NodeFinder finder = new NodeFinder(rootNode, start, length);
        // start and length select the covered node, e.g. a declaration's SimpleName, and its
        // parent is returned; the file must already be in uriToAst.
        return finder.getCoveredNode().getParent();
    }

    private String getPackageName(URI fileUri) {
        // Reads the package declaration of an already added file, e.g. "com.example.model".
        return uriToAst.get(fileUri).getPackage().getName().getFullyQualifiedName();
    }

    public ObjectReference getThisArg(URI fileUri, MethodDeclaration method, boolean isStatic) {
        // Static methods and methods whose parent is not a TypeDeclaration, e.g. enum methods or
        // methods in anonymous classes, have no receiver and get null.
        if (isStatic || (!(method.getParent() instanceof TypeDeclaration))) {
            return null;
        }

        TypeDeclaration classDefinition = (TypeDeclaration) method.getParent();
        String className = classDefinition.getName().getIdentifier();
        String packageName = getPackageName(fileUri);
        // A class already parsed, e.g. as a parameter type, keeps the constructors it has.
        if (!isMissing(packageName, className)) {
            return new ObjectReference(packageName, className);
        }
        // Parses the enclosing class straight from its node, without a range lookup; unlike
        // updateConstructInformation, an empty result is stored as is, leaving the class with no
        // constructors.
        List<Construct> parsedDefinitions = parseDefinition(fileUri, classDefinition);

        for (Construct parsedDefinition: parsedDefinitions) {
            if (parsedDefinition.constructKind.equals(Construct.UNSUPPORTED)) {
                Logger.log("In getThisArg\nUnsuported defintion for\nURI: %s\nMethod: %s\n", fileUri, method);
            }
        }

        addNewDefinitions(fileUri, className, parsedDefinitions);

        return new ObjectReference(packageName, className);
    }

    private static boolean isNativeType(NativeType compared) {
        Logger.log("Is native ? %s %s\n", compared.packageName, compared.name);
        for (NativeType comparee : STATIC_TYPES) {
            // For example the name "String" with a path containing "java.lang" matches, while
            // "String" under any other path does not.
            if (comparee.name.equals(compared.name) && compared.packageName.contains(comparee.packageName)) {
                return true;
            }
        }
        return false;
    }

    private static String convertPackageToClass(Name name) {
        // Keeps the text after the last dot: "java.util.List" gives "List", and a name without a
        // dot comes back whole because lastIndexOf gives -1.
        return name.toString().substring(name.toString().lastIndexOf(".") + 1);
    }

    /**
     * Only iterated in isNativeType; NativeType doesn't override equals, so membership is by
     * identity and never used for lookup.
     */
    private static Set<NativeType> STATIC_TYPES = Set.of(
            new NativeType("String", "java.lang"),
            new NativeType("Object", "java.lang")
    );

    /**
     * Pairs a simple name with a package; for the compared value, isNativeType's caller puts a
     * file path in packageName.
     */
    private static class NativeType {
        public String name;
        public String packageName;

        NativeType(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }
    }
}
