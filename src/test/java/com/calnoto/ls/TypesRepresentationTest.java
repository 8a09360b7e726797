/*
 * Checks the calnoto.ls.typesRepresentation command. It takes filePath, methodName and
 * methodIsStatic, and answers with the method's parameter types, a globals map from package to
 * class to the ways of building each class, and thisArg for instance methods. A type is a nested
 * reference made of a name, a filePath that holds the package or native, and typeParameters.
 * Sources are written under src/ in folders that match their package declarations. The last tests
 * call FileUtils directly to convert between offsets and positions.
 */
package com.calnoto.ls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnoto.ls.parser.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TypesRepresentationTest {
  /**
   * The folder is static, so one folder serves the whole class: files from earlier tests stay, and
   * shop() rewrites the same two files with the same text each time.
   */
  @TempDir
  static Path root;

  private static Path write(String path, String... lines) throws Exception {
    Path file = root.resolve(path);
    // Creates the package folders first, because Files.writeString does not create parent
    // directories.
    Files.createDirectories(file.getParent());
    return Files.writeString(file, String.join("\n", lines));
  }

  private static JsonObject typesRepresentation(String arg) throws Exception {
    Object out = new CalnotoDelegateCommandHandler().executeCommand(
        "calnoto.ls.typesRepresentation", List.of(arg), new NullProgressMonitor());
    // A null answer is passed on as null, which missingFilePathGivesNull relies on.
    return out == null ? null : new Gson().toJsonTree(out).getAsJsonObject();
  }

  private static JsonObject typesRepresentation(Path file, String method, boolean isStatic)
      throws Exception {
    // methodIsStatic goes in as a bare JSON boolean, and the other two go in as strings.
    return typesRepresentation("{\"filePath\":\"" + file + "\",\"methodName\":\"" + method
        + "\",\"methodIsStatic\":" + isStatic + "}");
  }

  private static Path shop() throws Exception {
    // Item has a public, a package-private and a private constructor, to show which ones are kept.
    write("src/com/acme/shop/Item.java",
        "package com.acme.shop;",
        "public class Item {",
        "  public Item(String name, long price) {}",
        "  Item() {}",
        "  private Item(int x) {}",
        "}");
    // Cart adds a static factory that returns Cart, and a method whose parameters mix a class, a
    // generic type and a two-dimensional array.
    return write("src/com/acme/shop/Cart.java",
        "package com.acme.shop;",
        "import java.util.List;",
        "public class Cart {",
        "  public Cart(Item first, int size) {}",
        "  public static Cart of(Item item) { return new Cart(item, 1); }",
        "  public int total(Item item, List<String> names, int[][] grid) { return 0; }",
        "}");
  }

  /**
   * Builds the expected JSON of one type reference. For example, ref("java.util", "List",
   * ref("native", "String")) stands for List<String>, with String, primitives and arrays under
   * native.
   */
  private static String ref(String pkg, String name, String... typeParameters) {
    return "{\"reference\":{\"name\":\"" + name + "\",\"filePath\":\"" + pkg
        + "\"},\"typeParameters\":[" + String.join(",", typeParameters) + "]}";
  }

  @Test
  void describesParametersConstructorsAndThis() throws Exception {
    JsonObject out = typesRepresentation(shop(), "total", false);

    String item = ref("com.acme.shop", "Item");
    String string = ref("native", "String");
    // int[][] becomes Array of Array of int: each dimension adds one Array wrapper that has the
    // element as its type parameter.
    assertEquals("[" + item + "," + ref("java.util", "List", string) + ","
        + ref("native", "Array", ref("native", "Array", ref("native", "int"))) + "]",
        out.get("parameters").toString());
    JsonObject shop = out.getAsJsonObject("globals").getAsJsonObject("com.acme.shop");
    // Item's public and package-private constructors appear, and private Item(int) is left out;
    // the package-private one stays because total is in the same package.
    assertEquals("[{\"constructKind\":\"constructor\",\"constructParameters\":[" + string + ","
        + ref("native", "long") + "]},{\"constructKind\":\"constructor\",\"constructParameters\":[]}]",
        shop.get("Item").toString());
    // Cart's static of, which returns a Cart, is listed as a StaticConstructor with its method
    // name; the instance method total is not listed.
    assertEquals("[{\"constructKind\":\"constructor\",\"constructParameters\":[" + item + ","
        + ref("native", "int") + "]},{\"constructKind\":\"StaticConstructor\",\"methodName\":\"of\","
        + "\"constructParameters\":[" + item + "]}]", shop.get("Cart").toString());
    // java.util holds just List, with one parameterless constructor entry.
    assertEquals("{\"List\":[{\"constructKind\":\"constructor\",\"constructParameters\":[]}]}",
        out.getAsJsonObject("globals").get("java.util").toString());
    // thisArg is a bare reference to the class that declares total, without typeParameters.
    assertEquals("{\"name\":\"Cart\",\"filePath\":\"com.acme.shop\"}", out.get("thisArg").toString());
  }

  @Test
  void staticMethodHasNoThisAndOwnClassIsListedOnce() throws Exception {
    JsonObject of = typesRepresentation(shop(), "of", true);
    assertEquals("[" + ref("com.acme.shop", "Item") + "]", of.get("parameters").toString());
    // Gson leaves out null fields by default, so a static method's thisArg reads as null here.
    assertNull(of.get("thisArg"));

    Path wallet = write("src/com/acme/shop/Wallet.java",
        "package com.acme.shop;",
        "import java.util.Map;",
        "public class Wallet {",
        "  public Wallet(long cents) {}",
        "  public static Wallet empty() { return new Wallet(0); }",
        "  public Wallet merge(Wallet other, Map<String, Item> byName) { return this; }",
        "}");
    JsonObject merge = typesRepresentation(wallet, "merge", false);
    // Wallet is both the declaring class and a parameter type, yet it appears once. merge returns
    // a Wallet but is not static, so only the constructor and empty are listed.
    assertEquals("[{\"constructKind\":\"constructor\",\"constructParameters\":["
        + ref("native", "long") + "]},{\"constructKind\":\"StaticConstructor\",\"methodName\":"
        + "\"empty\",\"constructParameters\":[]}]",
        merge.getAsJsonObject("globals").getAsJsonObject("com.acme.shop").get("Wallet").toString());
  }

  @Test
  void keepsOnlyConstructorsReachableFromTheMethodsPackage() throws Exception {
    // Account's package-private constructor cannot be used from com.acme.shop, so only the public
    // one is expected.
    write("src/com/acme/bank/Account.java",
        "package com.acme.bank;",
        "public class Account {",
        "  public Account(int number) {}",
        "  Account() {}",
        "}");
    write("src/com/acme/bank/Token.java",
        "package com.acme.bank;",
        "public class Token {",
        "  private Token() {}",
        "}");
    Path till = write("src/com/acme/shop/Till.java",
        "package com.acme.shop;",
        "import com.acme.bank.Account;",
        "import com.acme.bank.Token;",
        "public class Till {",
        "  public static void pay(Account account, Token token) {}",
        "}");
    JsonObject bank = typesRepresentation(till, "pay", true).getAsJsonObject("globals")
        .getAsJsonObject("com.acme.bank");
    assertEquals("[{\"constructKind\":\"constructor\",\"constructParameters\":["
        + ref("native", "int") + "]}]", bank.get("Account").toString());
    // Token's only constructor is private, yet like List it is expected to get one parameterless
    // constructor entry.
    assertEquals("[{\"constructKind\":\"constructor\",\"constructParameters\":[]}]",
        bank.get("Token").toString());

    // A sub-package is another package too.
    Path branch = write("src/com/acme/bank/branch/Branch.java",
        "package com.acme.bank.branch;",
        "import com.acme.bank.Account;",
        "public class Branch {",
        "  public static void open(Account account) {}",
        "}");
    // com.acme.bank.branch is a different package from com.acme.bank, so Branch sees Account
    // exactly as Till did.
    assertEquals(bank.get("Account"), typesRepresentation(branch, "open", true)
        .getAsJsonObject("globals").getAsJsonObject("com.acme.bank").get("Account"));
  }

  @Test
  void positionsCountFromTheTextsStartToJustPastItsEnd() throws Exception {
    Path file = write("src/Edge.java", "a", "bc");
    assertArrayEquals(new int[] {3, 2},
        FileUtils.rangeToOffset(file.toUri(), new Range(new Position(1, 0), new Position(1, 2))));

    URI jdk = URI.create("jdt://contents/java.base/java.util/ArrayList.class");
    // The index of the first newline plus one is the first character of the second line.
    int secondLine = FileUtils.readFileFromURI(jdk).indexOf('\n') + 1;
    assertEquals(List.of(new Position(0, 0), new Position(1, 0)), List.of(
        FileUtils.offsetToPosition(jdk, 0), FileUtils.offsetToPosition(jdk, secondLine)));
  }

  @Test
  void missingFilePathGivesNull() throws Exception {
    // Without filePath the command answers null rather than throwing.
    assertNull(typesRepresentation("{\"methodName\":\"total\"}"));
  }
}
