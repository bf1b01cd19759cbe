/*
 * Maps a source file's extension and a target extension to a ConvertType. It covers only PDF to
 * Word, Excel or PowerPoint, and Word, text, Excel or PowerPoint to PDF; every other pair gives
 * null.
 */
package com.velritec.ui;

import app.filetype.MediaTypes;

import app.media.FileInfo;

/**
 * 文件转换类型判定策略。
 */
public abstract class ConvertTypeResolver {
    public static ConvertType resolve(FileInfo info, String toFileExt) {
        // A PDF source is checked first, so PDF to PDF lands in this branch and returns null.
        if (MediaTypes.isPdf(info.fileExt)) {
            if (MediaTypes.isWord(toFileExt)) {
                return ConvertType.pdf2word;
            } else if (MediaTypes.isExcel(toFileExt)) {
                return ConvertType.pdf2excel;
            } else if (MediaTypes.isPpt(toFileExt)) {
                return ConvertType.pdf2ppt;
            } else {
                return null;
            }
        } else if (MediaTypes.isPdf(toFileExt)) {
            if (MediaTypes.isWord(info.fileExt)) {
                return ConvertType.word2pdf;
            } else if (MediaTypes.isTxt(info.fileExt)) {
                return ConvertType.txt2pdf;
            } else if (MediaTypes.isExcel(info.fileExt)) {
                return ConvertType.excel2pdf;
            } else if (MediaTypes.isPpt(info.fileExt)) {
                return ConvertType.ppt2pdf;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
