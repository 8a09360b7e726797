/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calnoto.ls.protocol;

class FileToObjects {

}
