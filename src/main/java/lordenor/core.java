/*
 * Forwards main, toString, hashCode, equals and clone to Clojure functions in the lordenor.core
 * namespace, which the static initializer loads. Each method reads its Var and calls the function
 * with this if it is bound and non-null. Otherwise main throws, and the other methods use Object's
 * behavior.
 */
package lordenor;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    /**
     * These stay unbound until the loaded namespace defines the matching function.
     */
    private static final Var mainVar = Var.internPrivate("lordenor.core", "-main");
    private static final Var equalsVar = Var.internPrivate("lordenor.core", "-equals");
    private static final Var toStringVar = Var.internPrivate("lordenor.core", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("lordenor.core", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("lordenor.core", "-clone");
    public static void main(String[] args) {
        Object main = core.mainVar.isBound() ? core.mainVar.get() : null;
        if (main != null)
            ((IFn) main).applyTo(RT.seq(args));
        else
            throw new UnsupportedOperationException("lordenor.core/-main not defined");
    }

    @Override
    public String toString() {
        Object toString = core.toStringVar.isBound() ? core.toStringVar.get() : null;
        if (toString != null)
            return (String)((IFn)toString).invoke(this);
        return super.toString();
    }

    @Override
    public int hashCode() {
        Object hashCode = core.hashCodeVar.isBound() ? core.hashCodeVar.get() : null;
        // Any Number result is narrowed with intValue.
        if (hashCode != null)
            return ((Number)((IFn)hashCode).invoke(this)).intValue();
        return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        Object equals = core.equalsVar.isBound() ? core.equalsVar.get() : null;
        // The cast to Boolean unboxes the result, so a nil or non-Boolean result throws.
        if (equals != null)
            return (Boolean)((IFn)equals).invoke(this, other);
        return super.equals(other);
    }

    static {
        // Runs when the class initializes, so the Vars can be bound before any method reads them.
        RT.var("clojure.core", "load").invoke("/lordenor/core");
    }

    @Override
    public Object clone() {
        try {
            Object clone = core.cloneVar.isBound() ? core.cloneVar.get() : null;
            if (clone != null)
                return ((IFn)clone).invoke(this);
            return super.clone();
        } catch (Throwable thrown) {
            // Since core is not Cloneable, super.clone throws CloneNotSupportedException, which is
            // rethrown unchecked here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same Throwable propagates unchanged.
        throw (T) thrown;
    }
}
