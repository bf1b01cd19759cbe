/*
 * Static hub for the OCR capture flow. It starts CaptureActivity in single or batch mode and holds
 * the shared picture list that the capture, list and edit screens read and change. Results go out
 * through a single OnTaskListener. initCroper must run first, because it sets the context and the
 * Gson instance that outputResult and finishPreEditTask use. finishCaptureTask writes the pictures
 * and their JSON, closes the registered screens and then hands the JSON to the listener.
 */
package com.priratra.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.priratra.ocr.gallery.BitmapUtils;
import com.priratra.ocr.gallery.BmpMerge;
import com.priratra.ocr.gallery.Misc;
import com.priratra.ocr.model.PicModel;
import com.priratra.ocr.model.ResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.priratra.globallibs.AppUtil;
import me.pqpo.smartcropperlib.SmartCropper;
import tools.FileUtil;

/**
 * ocr库
 * 提供启动相关Activity的方法
 */
public class OcrLibs {
    /**
     * Both callbacks receive a JSON array of result entries, or an empty string when there is
     * nothing to report.
     */
    public interface OnTaskListener {
        // 当拍摄任务结束时触发
        void onCaptureEnd(String jsonPicList);

        // 当编辑 OCR 后触发
        void onPreEditEnd(String jsonPicList);
    }

    public static Context context;
    public static CaptureActivity captureActivity; // 拍照页面
    public static PicListActivity piclistActivity; // 图片列表页面
    public static PicEditActivity piceditActivity; // 图片编辑页面
    public static Boolean enableCopy = true; // 是否显示复制按钮
    /**
     * 15e6 is 15,000,000 pixels; CaptureActivity rejects images whose width times height reaches
     * it.
     */
    public static int MAX_IMG_PIXELS = (int) (15e6); // 最大的图像像素 15M
    private static ArrayList<PicModel> piclist = new ArrayList<>();
    private static OnTaskListener mOnTaskListener;
    private static Gson gson; // GSON对象
    private static String ResultJsonStr = null; // 临时结果
    public static PicModel currentPicData = null; // 当前选中的图片信息
    public static boolean batchMode = false; // 单个OCR,还是多个OCR
    public static boolean isMerge = false; // 单个OCR时，是否合并后OCR

    public static void initCroper(Context context) {
        // Native detector setup is skipped when AppUtil.skipNativeLibs says so, and a missing
        // native library is only logged. Either way, context and gson are still set.
        if (!AppUtil.skipNativeLibs()) {
            try {
                SmartCropper.buildImageDetector(context);
            } catch (UnsatisfiedLinkError e) {
                AppUtil.logError(e);
            }
        }
        OcrLibs.context = context;
        gson = new Gson();
    }

    // 设置回调
    public static void setOnTaskListener(OnTaskListener listener) {
        mOnTaskListener = listener;
    }

    public static void startBatch(Context context) {
        // Batch mode shows the continuous-shooting switch on the capture screen; any earlier
        // pictures are dropped.
        OcrLibs.batchMode = true;
        OcrLibs.clearPics();
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public static void startCapture(Context context) {
        // Single mode hides that switch, so each photo goes straight to the list or the editor.
        OcrLibs.batchMode = false;
        OcrLibs.clearPics();
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public static void startOCRResult(Context context, String json) {
        Intent intent = new Intent(context, OcrPreviewActivity.class);
        intent.putExtra("ocrlist", json);
        context.startActivity(intent);
    }

    public static void startCapture(Context context, boolean isMerge) {
        // This overload sets isMerge but leaves batchMode as it was after the previous start.
        OcrLibs.clearPics();
        OcrLibs.isMerge = isMerge;
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    /**
     * More than one picture opens the list. Otherwise the first picture becomes currentPicData and
     * the editor opens. An empty list opens nothing.
     */
    public static void jump2piclist(Activity context) {
        if (OcrLibs.getList().isEmpty()) {
            return;
        }
        if (OcrLibs.getList().size() > 1) {
            Intent intent = new Intent();
            intent.setClass(context, PicListActivity.class);
            context.startActivity(intent);
        } else {
            currentPicData = OcrLibs.getList().get(0);
            Intent intent = new Intent();
            intent.setClass(context, PicEditActivity.class);
            context.startActivity(intent);
        }
    }


    // 创建一个本地文件用于储存拍摄的图片
    public static File makePicFile(Activity context) {
        // Files go in the app's external pictures directory under a random name. A leftover file
        // with the same name is deleted first.
        String dirPath = context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        FileUtil.ensureDir(dirPath);
        File f = new File(dirPath, Misc.getRandPicName());
        if (f.exists()) {
            f.delete();
        }
        return f;
    }

    public static void removePic(PicModel pic) {
        piclist.remove(pic);
    }

    public static void removePic(int index) {
        // The index overload never removes the last remaining picture: with one entry it returns
        // unchanged. removePic(PicModel) has no such limit.
        if (piclist.size() <= 1) return;
        piclist.remove(index);
    }

    public static void addPic(PicModel pic) {
        piclist.add(pic);
    }

    public static void addPics(ArrayList addList) {
        piclist.addAll(addList);
    }

    public static PicModel getPic(int index) {
        return piclist.get(index);
    }

    public static void clearPics() {
        piclist.clear();
    }

    /**
     * Returns the live list rather than a copy, so callers' changes affect every screen.
     */
    public static ArrayList<PicModel> getList() {
        return piclist;
    }

    // 合并多张图片
    public static ArrayList<PicModel> mergePics(ArrayList<PicModel> picList) {
        // Bitmaps are merged in list order into one PicModel whose only set field is picbmp.
        int len = picList.size();

        List<Bitmap> bmpList = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            bmpList.add(picList.get(i).picbmp);
        }

        ArrayList<PicModel> result = new ArrayList<>(1);
        PicModel pic = new PicModel();
        pic.picbmp = BmpMerge.mergeBitmaps(bmpList);
        result.add(pic);
        return result;
    }

    // 将结果输出到磁盘
    public static void outputResult(Context context, ArrayList<PicModel> picList) {
        int len = picList.size();

        // 此时result的json为空
        if (len == 0) {
            // An empty list yields an empty string rather than an empty JSON array.
            ResultJsonStr = "";
            return;
        }

        // With isMerge on, three pictures become one merged image and one result entry. With it
        // off, each is saved separately, giving three entries labelled 图片-0 to 图片-2.
        if (isMerge && len > 1) {
            // 合并图像 但图像大于1 尝试合并
            picList = mergePics(picList);
        }

        len = picList.size();

        ArrayList<ResultModel> result = new ArrayList<>(len);

        // 仅1张或多张图片，均将结果输出
        for (int i = 0; i < len; ++i) {
            String jpgPath = context.getExternalCacheDir().getAbsolutePath() + "/" + Misc.getRandPicName();
            BitmapUtils.saveFile(jpgPath, picList.get(i).picbmp);
            result.add(ResultModel.Create(jpgPath, "图片-" + i + ", 结果无"));
        }
        ResultJsonStr = gson.toJson(result);
    }

    // 处理任务完成
    public static void finishCaptureTask() {
        // 输出结果到磁盘
        outputResult(OcrLibs.context, OcrLibs.getList());

        // 结束页面
        try {
            // Each screen is finished in its own try block, so a failure closing one still lets
            // the others close and the listener run.
            if (captureActivity != null) captureActivity.finish();
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        try {
            if (piclistActivity != null) piclistActivity.finish();
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        try {
            if (piceditActivity != null) piceditActivity.finish();
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        // The listener is told last, after the results are written and the screens closed.
        if (mOnTaskListener != null) {
            mOnTaskListener.onCaptureEnd(ResultJsonStr);
        }
    }

    // 当编辑图像完毕
    public static void finishPreEditTask(ArrayList<ResultModel> resultlist) {
        // Without a listener nothing happens and ResultJsonStr keeps its old value; a null list is
        // reported as an empty string.
        if (mOnTaskListener == null) return;
        if (resultlist == null) {
            mOnTaskListener.onPreEditEnd("");
        } else {
            ResultJsonStr = gson.toJson(resultlist);
            mOnTaskListener.onPreEditEnd(ResultJsonStr);
        }
    }

    // 重新拍摄，到图片清单页
    public static void restartCapture(Activity fromContext) {
        // Reopens the list screen or the editor, depending on how many pictures remain.
        jump2piclist(fromContext);
    }
}
