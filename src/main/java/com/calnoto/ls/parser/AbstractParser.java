package com.calnoto.ls.parser;

import com.calnoto.ls.visitors.MethodVisitor;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Handles multiple file to AST(abstract syntax tree) with caching
 */
public abstract class AbstractParser {

    /**
     * One parser serves every file, and the JLS14 syntax level is fixed here for all of them.
     */
    private ASTParser parser;

    public HashMap<URI, CompilationUnit> uriToAst = new HashMap<>();
    private HashMap<URI, List<MethodDeclaration>> uriToMethods = new HashMap<>();

    public AbstractParser() {
        parser = ASTParser.newParser(AST.JLS14);
    }

    /**
     * Adds a file to be taken into account for the parsing
     * @param uri the URI of the file to add
     */
    public void addFile(URI uri) {
        // Each URI is parsed only once, so later changes to an added file are not picked up.
        if (uriToAst.containsKey(uri))
            return;

        var content = FileUtils.readFileFromURI(uri);

        // setSource must come before every createAST, because the parser clears its source after
        // each run.
        parser.setSource(content.toCharArray());

        ASTNode astNode = parser.createAST(null);
        // Only compilation units are cached; for any other result getMethods returns null.
        if (astNode instanceof CompilationUnit){
            uriToAst.put(uri, (CompilationUnit) astNode);
            fetchMethods(uri);
        }
    }

    /**
     * Fetch methods in the ast for the file uri
     * @param uri uri of the file
     */
    private void fetchMethods(URI uri) {
        var visitor = new MethodVisitor();
        uriToAst.get(uri).accept(visitor);
        uriToMethods.put(uri, visitor.getMethods());
    }

    /**
     * Get methods for a file uri
     * @param uri uri of the file
     * @return list of methods
     */
    public List<MethodDeclaration> getMethods(URI uri) {
        return uriToMethods.get(uri);
    }

    /**
     * get method for uri by name
     * @param uri uri of the file
     * @param methodName name of the searched method
     * @return method that matches
     */
    public MethodDeclaration getMethod(URI uri, String methodName) {

        // The URI must have been added first. An unknown method name throws an Error, not an
        // Exception.
        for (var method: uriToMethods.get(uri)) {
            if (method.getName().toString().equals(methodName))
                return method;
        }

        throw new Error("Method not found");
    }
}
