package com.calnoto.ls.parser;

import com.calnoto.ls.Logger.Logger;
import com.calnoto.ls.types.ConstructParameter;
import com.calnoto.ls.types.ObjectReference;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Common parsing of type node (Parameter)
 */
public abstract class ParseTypeNode extends AbstractParser {

    /**
     * parse parameters of the method
     * @param fileUri of the method
     * @param method model of the method
     * @return List<parameter></parameter>
     */
    public List<ConstructParameter> parseMethodParameters(URI fileUri, MethodDeclaration method) {
        // A parameter that parses to null is recorded as unsupported, so the list stays aligned
        // with the declared parameters.
        List<ConstructParameter> parsedParameters = new ArrayList<>();
        List<SingleVariableDeclaration> params = method.parameters();

        for (SingleVariableDeclaration param: params) {
            ConstructParameter parsedParam = parseTypeNode(fileUri, param.getType());
            // A varargs parameter's type is its element type; the parameter itself is an array.
            if (parsedParam != null && param.isVarargs())
                parsedParam = new ConstructParameter(new ObjectReference("native", "Array"), Collections.singletonList(parsedParam));
            if (parsedParam != null)
                parsedParameters.add(parsedParam);
            else
                parsedParameters.add(getUnsupportedParameter());
        }

        return parsedParameters;
    }

    /**
     * parse a Type node (multiple model possible)
     * @param fileUri of the file
     * @param typeNode the node to parse
     * @return Parameter
     */
    public ConstructParameter parseTypeNode(URI fileUri, Type typeNode) {
        String strType = typeNode.toString();
        // Type text can be long, so the log keeps at most 200 characters.
        Logger.log("Parsing type %s", strType.substring(0, Math.min(strType.length(), 200)));

        //If type is primitive or normal, return according to respective function
        if (typeNode.isPrimitiveType()) {
            Logger.log("Is primitive");
            ObjectReference ref = new ObjectReference("native", typeNode.toString());
            return new ConstructParameter(ref, new ArrayList<>());
        }

        if (typeNode.isSimpleType()) {
            Logger.log("Is simple");
            return parseSimpleType(fileUri, (SimpleType) typeNode);
        }

        if (typeNode.isArrayType()) {
            Logger.log("Is array");
            return parseArrayType(fileUri, ((ArrayType) typeNode));
        }

        if (typeNode.isParameterizedType()) {
            Logger.log("Is parameterized");
            return parseParameterizedType(fileUri, ((ParameterizedType) typeNode));
        }


        // Every other kind, such as wildcard, qualified, union and intersection types, is
        // unsupported.
        Logger.log("Is unsupported");
        return getUnsupportedParameter();
    }

    /**
     * Parse node of simple type (Ex: java.lang.string)
     * Depends on ParseTypeDefinition (abstract
     * @param fileUri of the parsed file
     * @param typeNode SimpleType node
     * @return Parameter
     */
    abstract protected ConstructParameter parseSimpleType(URI fileUri, SimpleType typeNode);

    /**
     * parse node of array type
     * @param fileUri of the parsed file
     * @param typeNode ArrayType node
     * @return Parameter
     */
    private ConstructParameter parseArrayType(URI fileUri, ArrayType typeNode) {
        // Arrays nest once per dimension: int[][] gives Array(Array(native int)). getElementType
        // is never itself an array, and the loop wraps the remaining dimensions.
        ObjectReference arrayReference = new ObjectReference("native", "Array");

        ConstructParameter parsedElementType = parseTypeNode(fileUri, typeNode.getElementType());
        ConstructParameter parsedArrayType = new ConstructParameter(arrayReference, Collections.singletonList(parsedElementType));

        for(int i = 0; i < typeNode.getDimensions() - 1; i++) {
            parsedArrayType = new ConstructParameter(arrayReference, Collections.singletonList(parsedArrayType));
        }

        return parsedArrayType;
    }

    /**
     * Parse node of parametarized type
     * @param fileUri of parsed file
     * @param typeNode ParametrizedType
     * @return Parameter
     */
    private ConstructParameter parseParameterizedType(URI fileUri, ParameterizedType typeNode) {
        // The base must be a SimpleType. Only its reference is kept and its own arguments are
        // dropped, so a native base stays "native". For example, List<String> gives List's
        // reference with one argument, for String.
        ConstructParameter cp = parseSimpleType(fileUri, (SimpleType) typeNode.getType());
        ObjectReference genericReference = cp.reference;
        List<ConstructParameter> parsedTypeArguments = new ArrayList<>();

        for (Type typeArgument: ((List<Type>) typeNode.typeArguments())) {
            parsedTypeArguments.add(parseTypeNode(fileUri, typeArgument));
        }

        return new ConstructParameter(genericReference, parsedTypeArguments);
    }

    /**
     * return parameter object related to unsupported
     * @return ConstructParameter (Unsupported)
     */
    protected ConstructParameter getUnsupportedParameter() {
        // A new instance is returned on each call, so callers may modify it.
        ObjectReference ref = new ObjectReference("unsupported", "unsupported");
        return new ConstructParameter(ref, new ArrayList<>());
    }

    private boolean isNativeType(Type typeNode) {
        return STATIC_TYPES.contains(typeNode.toString());
    }

    private Set<String> STATIC_TYPES = Set.of("String");
}
