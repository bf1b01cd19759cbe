/*
 * Enumerates nine conversion kinds; the constants carry no data or behavior of their own.
 */
package com.velritec.ui;

public enum ConvertType {
    pdf2word,
    pdf2excel,
    pdf2ppt,
    word2pdf,
    excel2pdf,
    ppt2pdf,
    txt2pdf,
    pdf2image,
    pdf2long;
}
