/*
 * Drives CalnotoDelegateCommandHandler through executeCommand as its host would, with one JSON
 * string argument per call. The ping test checks the fixed answer and the errors for a wrong
 * argument list or an unknown command id. The functionSupported tests write a Java source into a
 * temporary folder, pass its path, and read the Gson tree of the result: success with
 * value.functions, or failure with reason.message.
 */
package com.calnoto.ls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FunctionSupportedTest {
  private final CalnotoDelegateCommandHandler handler = new CalnotoDelegateCommandHandler();

  /**
   * JUnit gives each test method its own empty folder here, so files written by one test are not
   * seen by another.
   */
  @TempDir
  Path dir;

  private Object call(String commandId, List<Object> arguments) throws Exception {
    return handler.executeCommand(commandId, arguments, new NullProgressMonitor());
  }

  private JsonObject functionSupported(String fileName, String source) throws Exception {
    Path file = Files.writeString(dir.resolve(fileName), source);
    // The handler takes its input as a JSON string, not a map; here it carries the language and
    // the path of the written file.
    String arg = "{\"lang\":\"java\",\"filePath\":\"" + file + "\"}";
    // Gson serializes whatever object the handler returns, so the checks below read the field
    // names as they appear in JSON, not through Java getters.
    return new Gson().toJsonTree(call("calnoto.ls.functionSupported", List.of(arg)))
        .getAsJsonObject();
  }

  @Test
  void pingAnswersAndRejectsBadArgumentsAndUnknownCommands() throws Exception {
    assertEquals("Calnoto ACK via return", call("calnoto.ls.ping", List.of("{}")));
    List<Object> nonString = List.of(1);
    // An empty list, a two-element list and a non-string element must all fail the same way, so
    // only one String argument is accepted; nonString is declared as List<Object> so the three
    // lists share one element type.
    for (List<Object> arguments : List.of(new ArrayList<>(), List.<Object>of("{}", "{}"), nonString)) {
      Exception e = assertThrows(Exception.class, () -> call("calnoto.ls.ping", arguments));
      assertEquals("Bad argument", e.getMessage());
    }
    // An id the handler does not know throws instead of returning, and the message quotes that id.
    Exception e = assertThrows(UnsupportedOperationException.class,
        () -> call("calnoto.ls.other", List.of("{}")));
    assertEquals("Calnoto LS plugin doesn't support the command 'calnoto.ls.other'.",
        e.getMessage());
  }

  @Test
  void listsEachMethodButConstructorsWithReasonOrReach() throws Exception {
    // Covers a constructor, a varargs method, a private method, a static factory, an inner class,
    // a static nested class, a private nested class and an anonymous class inside task.
    JsonObject out = functionSupported("Shop.java", String.join("\n",
        "package com.acme.shop;",
        "public class Shop {",
        "  public Shop() {}",
        "  public int open(int hour, String... names) { return hour; }",
        "  private void secret() {}",
        "  public static Shop create(String name) { return new Shop(); }",
        "  class Inner { public void inner() {} }",
        "  static class Nested { public void nested(long x) {} }",
        "  private static class Hidden { public void hidden() {} }",
        "  public Runnable task() { return new Runnable() { public void run() {} }; }",
        "}"));
    assertTrue(out.get("success").getAsBoolean());
    JsonArray functions = out.getAsJsonObject("value").getAsJsonArray("functions");
    List<String> summary = new ArrayList<>();
    // Valid entries become name, reach JSON and parameter count, and invalid ones become name and
    // reason, so one string per function shows both kinds.
    for (var element : functions) {
      JsonObject function = element.getAsJsonObject();
      String name = function.getAsJsonObject("name").get("own").getAsString();
      summary.add(name + " " + (function.get("valid").getAsBoolean()
          ? function.get("reach") + " " + function.get("params").getAsJsonArray().size()
          : function.get("reason").getAsString()));
    }
    String pkg = "\"asImportedInTest\":{\"type\":\"java\",\"package\":\"com.acme.shop\"}";
    // Source order is kept, and Shop() and the anonymous run() get no entry. Instance methods are
    // reached through reachClass with reach method, while static create is reached by its name
    // path. A method of a non-static inner class is rejected, and one in a private nested class is
    // IsPrivate although it is public itself. open counts 2 parameters, so the varargs one counts
    // as one.
    assertEquals(List.of(
        "open {\"reachMethod\":\"open\",\"reachClass\":{\"reachNames\":[\"Shop\"]," + pkg
            + ",\"reach\":\"package\"},\"reach\":\"method\"} 2",
        "secret IsPrivate",
        "create {\"reachNames\":[\"Shop\",\"create\"]," + pkg + ",\"reach\":\"package\"} 1",
        "inner UnsupportedNestedClass",
        "nested {\"reachMethod\":\"nested\",\"reachClass\":{\"reachNames\":[\"Shop\",\"Nested\"],"
            + pkg + ",\"reach\":\"package\"},\"reach\":\"method\"} 1",
        "hidden IsPrivate",
        "task {\"reachMethod\":\"task\",\"reachClass\":{\"reachNames\":[\"Shop\"]," + pkg
            + ",\"reach\":\"package\"},\"reach\":\"method\"} 0"), summary);
    // Index 0 is open because the constructor is not listed.
    JsonObject open = functions.get(0).getAsJsonObject();
    JsonObject names = open.getAsJsonArray("params").get(1).getAsJsonObject();
    assertEquals("names", names.get("name").getAsString());
    // The String... parameter carries variadic true.
    assertTrue(names.get("variadic").getAsBoolean());
  }

  @Test
  void fileWithoutPackageIsAnError() throws Exception {
    // With no package declaration the call does not throw: it answers with success false and puts
    // the path in the message.
    JsonObject out = functionSupported("Loose.java", "public class Loose { public void m() {} }");
    assertFalse(out.get("success").getAsBoolean());
    assertEquals("In " + dir.resolve("Loose.java") + " got error: missing package",
        out.getAsJsonObject("reason").get("message").getAsString());
  }
}
