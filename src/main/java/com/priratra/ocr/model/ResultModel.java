package com.priratra.ocr.model;

/**
 * One entry of the capture result JSON: the saved picture and the text that goes with it.
 */
public class ResultModel {
    public String path;
    public String text;

    public static ResultModel Create(String path, String text) {
        ResultModel model = new ResultModel();
        model.path = path;
        model.text = text;
        return model;
    }
}
