package com.itextpdf.text.pdf.internal;

import com.itextpdf.text.pdf.PdfAConformanceLevel;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Subclass of PdfA2Checker that checks if a PDF/A-3 conform PDF-file is created.
 */
public class PdfA3Checker extends PdfA2Checker {

    PdfA3Checker(PdfAConformanceLevel conformanceLevel) {
        super(conformanceLevel);
    }

    /**
     * There are no embedded file restrictions for PDF/A-3
     *
     * @param writer PdfWriter object
     * @param key    kind of object being checked
     * @param obj    object that needs to be checked
     */
    @Override
    protected void checkFileSpec(PdfWriter writer, int key, Object obj) {
    }


}
