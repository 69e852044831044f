/*
 * Runs PDF/A conformance checks through one dispatcher: checkPdfAConformance takes a writer, an
 * integer key and an object, and hands them to one of fourteen abstract check methods that
 * subclasses implement. The conformance level given at construction is stored for subclasses, and
 * the dispatcher reads it only for key 16. Nothing is checked unless the writer is non-null and
 * reports PDF/ISO mode.
 */
package com.itextpdf.text.pdf.internal;

import com.itextpdf.text.pdf.PdfAConformanceLevel;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Abstract class for checking pdf/a status
 */
public abstract class PdfAChecker {

    /**
     * Conformance level set once by the constructor; protected so subclass checks can consult it.
     */
    protected PdfAConformanceLevel conformanceLevel;

    /**
     * Package-private, so only subclasses declared in this package can call it.
     */
    PdfAChecker(PdfAConformanceLevel conformanceLevel) {
        this.conformanceLevel = conformanceLevel;
    }


    /**
     * Every check method receives the writer, key and object exactly as the dispatcher got them,
     * so a handler reached by several keys can tell them apart by key.
     */
    protected abstract void checkFont(PdfWriter writer, int key, Object obj);

    protected abstract void checkImage(PdfWriter writer, int key, Object obj);

    protected abstract void checkGState(PdfWriter writer, int key, Object obj);

    protected abstract void checkLayer(PdfWriter writer, int key, Object obj);

    protected abstract void checkTrailer(PdfWriter writer, int key, Object obj);

    protected abstract void checkStream(PdfWriter writer, int key, Object obj);

    protected abstract void checkFileSpec(PdfWriter writer, int key, Object obj);

    protected abstract void checkPdfObject(PdfWriter writer, int key, Object obj);

    protected abstract void checkCanvas(PdfWriter writer, int key, Object obj);

    protected abstract void checkColor(PdfWriter writer, int key, Object obj);

    protected abstract void checkAnnotation(PdfWriter writer, int key, Object obj);

    protected abstract void checkAction(PdfWriter writer, int key, Object obj);

    protected abstract void checkForm(PdfWriter writer, int key, Object obj);

    protected abstract void checkStructElem(PdfWriter writer, int key, Object obj);


    /**
     * Checks if the document is in compliance with the PDF/A specification.
     *
     * @param writer PdfWriter object
     * @param key    kind of object being checked
     * @param obj    object that needs to be checked
     */
    void checkPdfAConformance(final PdfWriter writer, int key, Object obj) {
        // Without a writer or PDF/ISO mode the call is a no-op, so this path never gives a check
        // method a null writer.
        if (writer == null || !writer.isPdfIso())
            return;

        // A key outside 1 to 16 matches no case and is ignored without error.
        switch (key) {
            // Keys 1, 2 and 3 fall through to the same call; key 2, for example, reaches
            // checkColor with key still 2.
            case 1:
            case 2:
            case 3:
                this.checkColor(writer, key, obj);
                break;
            case 4:
                this.checkFont(writer, key, obj);
                break;
            case 5:
                this.checkImage(writer, key, obj);
                break;
            case 6:
                this.checkGState(writer, key, obj);
                break;
            case 7:
                this.checkLayer(writer, key, obj);
                break;
            case 8:
                this.checkTrailer(writer, key, obj);
                break;
            case 9:
                this.checkStream(writer, key, obj);
                break;
            case 10:
                this.checkFileSpec(writer, key, obj);
                break;
            case 11:
                this.checkPdfObject(writer, key, obj);
                break;
            case 12:
                this.checkCanvas(writer, key, obj);
                break;
            case 13:
                this.checkAnnotation(writer, key, obj);
                break;
            case 14:
                this.checkAction(writer, key, obj);
                break;
            case 15:
                this.checkForm(writer, key, obj);
                break;
            case 16:
                // Key 16 does nothing unless PdfAConformanceLevel.checkStructure accepts the
                // stored level.
                if (PdfAConformanceLevel.checkStructure(conformanceLevel)) {
                    this.checkStructElem(writer, key, obj);
                }
                break;
        }
    }
}
