package com.calnoto.ls.parser;

import com.calnoto.ls.Logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Scanner;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.ls.core.internal.JavaLanguageServerPlugin;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

public class FileUtils {

    private static final String JDT_SCHEME = "jdt";

    /**
     * jdt URIs are read through the language server's content provider; all other URIs are read
     * from their local path.
     */
    public static String readFileFromURI(URI uri) {
        try {
            if (JDT_SCHEME.equals(uri.getScheme())) {
                return JavaLanguageServerPlugin.getContentProviderManager().getContent(uri, new NullProgressMonitor());
            } else {
                File file = new File(uri.getPath());
                Scanner reader = new Scanner(file);
                String content = "";
                // Each line is prefixed with '\n', so the text starts with a newline, has none at
                // the end and loses any '\r'. The offset helpers below rely on that leading
                // newline. AST offsets agree with them because the AST is parsed from this same
                // text.
                while (reader.hasNextLine()) {
                    String line = reader.nextLine();
                    content += '\n' + line;
                }
                reader.close();
                return content;
            }
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Translate character position into Position(row, col)
     * @param fileUri uri of the file
     * @param offset character position in the file
     * @return pair (row, col) position
     */
    public static Position offsetToPosition(URI fileUri, int offset) {
        // Starting at (-1, -1) lets the leading '\n' bring the count to (0, 0). For example, with
        // "\nab\ncd", offset 4 ('c') gives line 1, col 0. jdt text has no leading newline, so
        // counting starts at (0, 0). An offset past the end gives the last character's position.
        String content = readFileFromURI(fileUri);
        int counter = 0;
        int col = JDT_SCHEME.equals(fileUri.getScheme()) ? 0 : -1;
        int line = col;
        for (char ch: content.toCharArray()) {
            if (counter == offset)
                break;

            if (ch == '\n') {
                line++;
                col = 0;
            } else {
                col++;
            }
            counter++;
        }
        return new Position(line, col);
    }

    public static int[] rangeToOffset(URI fileUri, Range range) {
        String content = readFileFromURI(fileUri);
        int counter = 0;
        int length = 0;
        int start = 0;
        int end = 0;
        int startLine = range.getStart().getLine();
        int startCol= range.getStart().getCharacter();
        int endLine = range.getEnd().getLine();
        int endCol = range.getEnd().getCharacter();
        // jdt text has no leading newline, so counting starts at 0 instead of -1.
        int offset = JDT_SCHEME.equals(fileUri.getScheme()) ? 0 : -1;

        char[] charContent = content.toCharArray();
        int line = offset;
        int col = offset;
        for (char ch: content.toCharArray()) {
            // Start is tested before end, so an empty range gives length 0. For example, with
            // "\nab\ncd", range (1,0)-(1,1) gives start 4 and length 1, which selects "c".
            if (line == startLine && col == startCol) {
                start = counter;
            }
            if (line == endLine && col == endCol) {
                end = counter;
                break;
            }
            if (ch == '\n') {
                line++;
                col = 0;
            } else {
                col++;
            }
            counter++;
        }
        // A position just after the last character is reached only once the loop has ended.
        if (line == endLine && col == endCol)
            end = counter;
        length = end - start;
        // The result is {start, length}, not {start, end}.
        int[] out = {start, length };
        char[] selection = Arrays.copyOfRange(charContent, start, end);
        Logger.log("Selected text\nIs JDT ? %b\n%s", JDT_SCHEME.equals(fileUri.getScheme()), String.valueOf(selection));
        return out;
    }
}
