/*
 * Reads a Java source file, parses it into a JDT syntax tree, collects its method declarations,
 * and converts JDT type nodes into nested ConstructParameter trees. The constructor parses before
 * collecting methods, because the visitor walks the stored tree. The source text is kept so node
 * offsets can be mapped to line and column positions. Arrays and parameterized types call back
 * into parseTypeNode for their element and argument types.
 */
package com.calnoto.ls;

import com.calnoto.ls.types.ConstructParameter;
import com.calnoto.ls.types.ObjectReference;
import com.calnoto.ls.visitors.MethodVisitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public class Parser {

    public ASTNode ast;
    List<MethodDeclaration> methods = new ArrayList<>();
    public String filePath;
    String source;

    /**
     * Parsing happens eagerly here, and fetchAst must run before fetchMethods because the visitor
     * walks this.ast.
     */
    public Parser(String filePath) {

        this.filePath = filePath;
        this.fetchAst(filePath);
        this.fetchMethods();
    }

    private void fetchAst(final String filePath) {


        String source = readFile(filePath);
        this.source = source;

        // Binding resolution is requested and compiler options are set to 1.5 compliance; the null
        // argument to createAST means no progress monitor.
        final ASTParser parser = ASTParser.newParser(AST.JLS14);
        parser.setSource(source.toCharArray());

        final Hashtable options = JavaCore.getOptions();
        JavaCore.setComplianceOptions(JavaCore.VERSION_1_5, options);
        parser.setCompilerOptions(options);
        parser.setResolveBindings(true);

        this.ast = parser.createAST(null);
    }

    private void fetchMethods() {
        final MethodVisitor visitor = new MethodVisitor();
        this.ast.accept(visitor);
        this.methods = visitor.getMethods();
    }

    public List<MethodDeclaration> getMethods() {
        return methods;
    }

    /**
     * Only the simple name is compared, so with overloads the first declaration in visitor order
     * wins; when nothing matches, an Error is thrown rather than null returned.
     */
    public MethodDeclaration getMethod(final String methodName) {
        for (final MethodDeclaration method : this.methods) {
            if (method.getName().toString().equals(methodName)) {
                return method;
            }
        }

        throw new Error("Method not found");
    }

    /**
     * Primitive and simple types become a leaf reference under native with no arguments. Other
     * type kinds, such as wildcards, return null, and that null can end up inside a parameterized
     * type's argument list.
     */
    public ConstructParameter parseTypeNode(final Type typeNode) {

        if (typeNode.isPrimitiveType()) {

            final ObjectReference ref = new ObjectReference("native", typeNode.toString());

            return new ConstructParameter(ref, new ArrayList<>());
        }
        if (typeNode.isSimpleType()) {
            return parseSimpleType((SimpleType) typeNode);
        }
        if (typeNode.isArrayType()) {
            return parseArrayType((ArrayType) typeNode);
        }
        if (typeNode.isParameterizedType()) {
            return parseParameterizedType((ParameterizedType) typeNode);
        }

        return null;
    }


    private ConstructParameter parseSimpleType(final SimpleType typeNode) {

        int pos = typeNode.getStartPosition();
        Position position = indexToPosition(source, pos);
        TextDocumentPositionParams diagnosticParam = new TextDocumentPositionParams(
                new TextDocumentIdentifier(this.filePath), position
        );

        final ObjectReference ref = new ObjectReference("native", typeNode.toString());

        return new ConstructParameter(ref, new ArrayList<ConstructParameter>());
    }

    /**
     * One Array reference is nested per dimension around the element type: for int[][],
     * getDimensions is 2, the first wrap gives Array of int, and the loop runs once to give Array
     * of Array of int.
     */
    private ConstructParameter parseArrayType(final ArrayType typeNode) {
        final ObjectReference arrayReference = new ObjectReference("native", "Array");

        final ConstructParameter parsedElementType = this.parseTypeNode(typeNode.getElementType());
        ConstructParameter parsedArrayType = new ConstructParameter(arrayReference, Collections.singletonList(parsedElementType));

        for (int i = 0; i < (typeNode.getDimensions() - 1); i++) {
            parsedArrayType = new ConstructParameter(arrayReference, Collections.singletonList(parsedArrayType));
        }
        return parsedArrayType;
    }

    /**
     * Argument order is kept: Map<String, List<Integer>> gives Map with arguments String and List,
     * and List holds Integer.
     */
    private ConstructParameter parseParameterizedType(final ParameterizedType typeNode) {
        final ObjectReference genericReference = new ObjectReference("native", typeNode.getType().toString());
        final List<ConstructParameter> parsedTypeArguments = new ArrayList<>();

        for (final Object typeArgument : typeNode.typeArguments()) {
            final ConstructParameter parsedTypeArguement = this.parseTypeNode((Type) typeArgument);
            parsedTypeArguments.add(parsedTypeArguement);
        }
        return new ConstructParameter(genericReference, parsedTypeArguments);
    }

    /**
     * A newline is put before each line, so lines a and b become newline, a, newline, b. A missing
     * file is reported on stdout and yields an empty string, which is then parsed as an empty
     * unit.
     */
    private static String readFile(final String filePath) {
        try {
            File myObj = new File(filePath);
            Scanner myReader = new Scanner(myObj);
            String content = "";

            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                content += '\n' + data;
            }
            myReader.close();

            return content;
        } catch (FileNotFoundException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();

            return "";
        }

    }

    private static Position indexToPosition(String source, int index) {
        int count = 0, line = 0, col = 0;
        for (char ch : source.toCharArray()) {
            count++;
            if (count == index) {
                break;
            }
            if (ch == '\n') {
                line++;
                col = 0;
            } else {
                col++;
            }
        }

        return new Position(line, col);
    }

}
