/*
 * Runs server-side document conversion and OCR tasks in three stages. submitTask prepares a signed
 * request on the shared RequestBuilder. requestResult sends it and gets a task id. pollResult then
 * asks for that id once a second until the server returns a result URL, and that URL's JSON is
 * fetched and delivered. Each public conversion method only names its task string and forwards the
 * JSON or the error to its caller.
 */
package app.account;

import callback.BoolCallback;
import callback.ResultCallback;

import app.util.HttpUtils;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

import app.util.AppUtils;

public class DocApi {
    private static DocApi instance;

    final String generalOcrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    final String generalOcrUrlBackup = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    /**
     * A poll answer equal to this ends the task with onSuccess(null) instead of a retry.
     */
    final String disabledFlag = "-1";

    public static DocApi getInstance() {
        if (instance == null) {
            instance = new DocApi();
        }
        return instance;
    }

    public void docToPdf(HashMap extraParams, ResultCallback callback) {
        String task = "oo_doc2pdf";
        submitTask(task, extraParams, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                deliver(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void deliver(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }

    public void docToPic(HashMap extraParams, ResultCallback callback) {
        String task = "doc2pic";
        submitTask(task, extraParams, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                deliver(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void deliver(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 请求sign
     */
    public void submitTask(String task, HashMap extraParams, ResultCallback callback) {
        // RequestBuilder is a shared singleton, so signRequired and the params are set on it right
        // before execute, and they stay set for later users of the builder.
        RequestBuilder builder = RequestBuilder.getInstance();
        builder.signRequired = true;
        builder.setParams(extraParams);

        RequestBuilder.getInstance().execute(new BoolCallback() {
            @Override
            public void onResult(Object value) {
                onAuthorized((Boolean) value);
            }

            public void onAuthorized(Boolean authorized) {
                // The request JSON is built only after execute reports back, from the same builder
                // and params.
                JSONObject requestJson = builder.buildJson(extraParams);
                requestResult(task, requestJson, callback);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }

    public void requestResult(String task, JSONObject requestParams, ResultCallback callback) {
        ApiClient.getInstance().requestTask(task, requestParams, new ResultCallback<Object>() {
            private void retry(String id, String type, ResultCallback inner) {
                pollResult(id, type, inner);
            }

            @Override
            public void onSuccess(Object response) {
                // The reply is taken as the task id string; the first poll runs 1 s later.
                String taskId = (String) response;
                onTaskId(taskId);
            }

            public void onTaskId(String taskId) {
                AppUtils.postDelayed(1000, () -> retry(taskId, task, callback));
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }

    public void imgToWord(HashMap params, ResultCallback callback) {
        String task = "img2word_wps";
        submitTask(task, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                deliver(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void deliver(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }

    public void pdfToDoc(HashMap params, ResultCallback callback) {
        String task = "pdf2doc";
        submitTask(task, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                deliver(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void deliver(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }

    public void pollResult(String taskId, String task, ResultCallback callback) {
        ApiClient.getInstance().queryTask(taskId, task, new ResultCallback<String>() {
            private void retry(String id, String type, ResultCallback inner) {
                pollResult(id, type, inner);
            }

            @Override
            public void onSuccess(String url) {
                onResult(url);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void onResult(String url) {
                // There are three outcomes. "-1" ends with a null result. A value starting with
                // "http" is fetched as JSON. Anything else, including null or "", polls again
                // after 1 s. No poll limit exists: answers "", "", then a URL mean polls at about
                // 1, 2 and 3 s before the fetch.
                if (disabledFlag.equals(url)) {
                    callback.onSuccess(null);
                } else if (url != null && url.startsWith("http")) {
                    HttpUtils.fetchUrl(url, new ResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            deliver(result);
                        }

                        @Override
                        public void onFailure(Object error) {
                            callback.onError(error);
                        }

                        public void deliver(JSONObject result) {
                            callback.onSuccess(result);
                        }
                    });
                } else {
                    AppUtils.postDelayed(1000, () -> retry(taskId, task, callback));
                }
            }
        });
    }

    public void ydOcr(Uri uri, ResultCallback callback) {
        HashMap params = new HashMap();
        // The Uri object itself, not its string form, goes into the "url" param.
        params.put("url", uri);
        String task = "yd_ocr";
        submitTask(task, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                deliver(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void deliver(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }
}
