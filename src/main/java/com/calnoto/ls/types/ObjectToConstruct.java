package com.calnoto.ls.types;

import java.util.HashMap;
import java.util.List;

/** Maps Name of object (like a method) to its constructs (like return type, parameters) */
public class ObjectToConstruct extends HashMap<String, List<Construct>> {}
