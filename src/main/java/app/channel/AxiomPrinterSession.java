/*
 * Immutable pair holding an AxiomPrinter and a LinkedHashMap named error, with equals, hashCode
 * and toString all built from both fields.
 */
package app.channel;

import axiom.AxiomPrinter;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class AxiomPrinterSession {
    public final AxiomPrinter printer;
    /**
     * Either field may be null; equals and hashCode treat null as a valid value.
     */
    public final LinkedHashMap error;

    public AxiomPrinterSession(AxiomPrinter printer, LinkedHashMap error) {
        this.printer = printer;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AxiomPrinterSession) {
                AxiomPrinterSession axiomPrinterSession = (AxiomPrinterSession) obj;
                if (Intrinsics.areEqual(this.printer, axiomPrinterSession.printer) && Intrinsics.areEqual(this.error, axiomPrinterSession.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        AxiomPrinter printer = this.printer;
        // Hash is 31 times the printer hash plus the error hash, with null counting as 0, so it
        // agrees with equals.
        int hash = (printer == null ? 0 : printer.hashCode()) * 31;
        LinkedHashMap linkedHashMap = this.error;
        return hash + (linkedHashMap != null ? linkedHashMap.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AxiomPrinterSession(printer=" + this.printer + ", error=" + this.error + ")";
    }
}
