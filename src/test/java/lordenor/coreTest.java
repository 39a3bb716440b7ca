/*
 * Tests the Clojure-backed lordenor.core class from Java. The run helper captures what main
 * prints, and define installs Clojure functions at runtime, so the tests can check which behaviour
 * each method uses.
 */
package lordenor;

import static org.junit.Assert.*;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    /**
     * Evaluates an intern form, so fn must be Clojure source text.
     */
    private static void define(String name, String fn) {
        RT.var("clojure.core", "load-string").invoke("(intern 'lordenor.core '" + name + " " + fn + ")");
    }

    private static String run(String... args) {
        StringWriter out = new StringWriter();
        // Rebinding *out* to the writer captures main's printing; popping in finally restores it
        // even if main throws.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(args);
        } finally {
            Var.popThreadBindings();
        }
        return out.toString();
    }

    @Test
    public void mainGreetsEachArgOrTheWorld() {
        assertEquals("Hello, Ada!\nHello, Bob!\n", run("Ada", "Bob"));
        assertEquals("Hello, World!\n", run());
        // With -main unbound, main has no function to call and throws
        // UnsupportedOperationException.
        RT.var("lordenor.core", "-main").unbindRoot();
        try {
            run("Ada");
            fail();
        } catch (UnsupportedOperationException expected) {
        } finally {
            // Reloading the namespace redefines -main for later tests.
            RT.var("clojure.core", "load").invoke("/lordenor/core");
        }
    }

    @Test
    public void methodsFollowBoundFunctionsElseObject() throws Exception {
        core a = new core();
        assertEquals("lordenor.core@" + Integer.toHexString(a.hashCode()), a.toString());
        assertTrue(a.equals(a));
        assertFalse(a.equals(new core()));
        try {
            a.clone();
            fail();
        } catch (Exception thrown) {
            assertEquals(CloneNotSupportedException.class, thrown.getClass());
        }
        define("-toString", "(fn [this] \"a lordenor\")");
        define("-hashCode", "(fn [this] 4294967297)");
        define("-equals", "(fn [this other] true)");
        define("-clone", "(fn [this] :copy)");
        try {
            assertEquals("a lordenor", a.toString());
            // 4294967297 is 2^32+1, and its low 32 bits give the int 1.
            assertEquals(1, a.hashCode());
            assertTrue(a.equals(new core()));
            assertEquals(RT.keyword(null, "copy"), a.clone());
            // Picks up the new definition on the next call, with no new instance.
            define("-toString", "(fn [this] \"redefined\")");
            assertEquals("redefined", a.toString());
        } finally {
            for (String name : new String[] {"-toString", "-hashCode", "-equals", "-clone"})
                RT.var("lordenor.core", name).unbindRoot();
        }
    }
}
