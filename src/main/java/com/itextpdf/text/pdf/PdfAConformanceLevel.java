package com.itextpdf.text.pdf;

/**
 * Conformance levels of the PDF/A specification.
 */
public enum PdfAConformanceLevel {
    PDF_A_1A,
    PDF_A_1B,
    PDF_A_2A,
    PDF_A_2B,
    PDF_A_2U,
    PDF_A_3A,
    PDF_A_3B,
    PDF_A_3U;


    /**
     * Tells whether the given level requires the structure elements to be checked.
     */
    public static boolean checkStructure(PdfAConformanceLevel conformanceLevel) {
        return conformanceLevel == PDF_A_1A || conformanceLevel == PDF_A_2A || conformanceLevel == PDF_A_3A;
    }

}
