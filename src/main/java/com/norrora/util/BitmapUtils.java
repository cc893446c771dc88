/*
 * Static helpers that decode images at reduced size, shrink image files for upload according to
 * the network type, and create timestamped temporary text and image files in directories given by
 * FileUtils. compressImageFile is the main path: it takes a size limit and a quality step from a
 * lazily built network table, downsamples the decode, and lowers JPEG quality until the output
 * fits. It then writes the result to a new temporary image file. The other methods stand alone and
 * share no state apart from that table.
 */
package com.norrora.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.norrora.net.NetworkType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片读取、压缩和临时文件的工具类
 */
public final class BitmapUtils {
    public static ArrayList<com.norrora.model.Payload> tempFiles = new ArrayList<com.norrora.model.Payload>();

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes with a
     * power-of-two sample size so both sides fit within 264 pixels. For a 1000x600 image, scale
     * stops at 2 (250x150), so inSampleSize is 4. A missing file throws before any decoding.
     */
    public static Bitmap  decodeThumbnail(String path) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts1 = new BitmapFactory.Options();
        opts1.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, opts1);
        bis.close();

        int maxSide = 264;
        //开始找到使用的圖片最适合的缩小比例
        int scale = 0;
        // Each step halves both sides by a shift; the loop ends once neither side exceeds maxSide.
        while ((opts1.outWidth >> scale > maxSide) || (opts1.outHeight >> scale > maxSide)) {
            scale++;
        }
        //缩小比例後正式開始生成bitmap
        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = (int) Math.pow(2, (double) scale);
        opts2.inJustDecodeBounds = false;
        Bitmap bm2 = BitmapFactory.decodeStream(bis, null, opts2);

        return bm2;
    }

    public static Bitmap decodeBytes(byte[] bytes) {   //将byte[]数组转换为Bitmap
        // Decodes the whole array; returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //创建一个格式为txt的存储文件
    public static File createTempTextFile() {
        // The timestamp has only second precision; createTempFile adds a unique part to the name,
        // so two calls in the same second still get different files.
        String pat = "rl_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File dir = new File(FileUtils.getTempTextDir());
        File tempFile = null;
        try {
            tempFile = File.createTempFile(pat, ".txt", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the file could not be created, for example when the directory does not exist.
        return tempFile;
    }

    //定义了一个压缩图片，路径path，网络状态networkType
    public static File compressImageFile(String path, NetworkType networkType) {
        //创建的文件是path，这里的path是源文件路径
        File desFile = new File(path);
        //res是最后返回的文件
        File res;
        //scale是压缩的比例
        int scale = 1;
        //获取path文件的大小为fileSize
        long fileSize = desFile.length();

        //定义两个压缩过程中的变量,sizeLimit大文件,qualityDelta每次降低的质量
        int sizeLimit,qualityDelta;
        //NetworkType是一个枚举类，为了区分网络类型使用的是什么网络
        //根据不同的网络和文件的大小，选择相应的压缩方式
        switch (getNetworkTypeMap()[networkType.ordinal()]) {
            // The table maps each enum ordinal to a case number; 3G (2), 4G (3) and any unmapped
            // ordinal (0) all fall to the default branch.
            case 1: // 2G
                sizeLimit = 102400; // 100K
                qualityDelta = 20;
                break;
            case 4: // WIFI
                sizeLimit = 524288; // 512K
                qualityDelta = 8;
                break;
            default:
                sizeLimit = 313344; // 306K
                qualityDelta = 10;
                break;
        }

        //如果文件的大小比压缩的文件大就进行压缩操作
        if (fileSize >= sizeLimit) {
            //加载Bitmap需要的参数
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int height = options.outHeight;
            int width = options.outWidth;

            //在度量高度和宽度,简单的压缩比例
            int sampleMaxSize = 1280;
            // Here the sample size is the rounded ratio to 1280 and need not be a power of two.
            // For 4000x3000, widthRatio is round(3.125) = 3 and heightRatio is round(2.34) = 2, so
            // scale is 3; images within 1280 on both sides keep scale 1.
            if (height > sampleMaxSize || width > sampleMaxSize) {
                final int heightRatio = Math.round((float) height / (float) sampleMaxSize);
                final int widthRatio = Math.round((float) width / (float) sampleMaxSize);
                scale = heightRatio >= widthRatio ? heightRatio : widthRatio;

            }
            //开始压缩图片的有关的设置signs，options是主要的图片信息参数
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            //保存压缩过后的文件object，scaledFile是保存到硬盘中
            File scaledFile = new File(createTempImageUri().getPath());

            FileOutputStream fos = null;
            try {
                //创建压缩后的文件
                fos = new FileOutputStream(scaledFile);
                //创建一个byteArrayOutputStream用来压缩代码
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                int quality = 100;
                //压缩图片,不能创建
                if (bitmap == null) {
                    // The exception is caught below, so bitmap stays null and the original file
                    // is returned.
                    throw new FileNotFoundException();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, b);

                //循环图片质量,压到你想要的大小,对于文件的大小计算
                while (b.toByteArray().length / 1024 > (sizeLimit / 1024)) {
                    // Sizes are compared in whole kilobytes after integer division. With WIFI, the
                    // loop stops once the output is at most 512 KB, trying quality 100, 92, 84 and
                    // so on. Each pass resets the buffer so it holds only the latest encoding.
                    b.reset();
                    quality -= qualityDelta;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, b);
                }
                //更新到File文件中
                try {
                    // Only the last encoding reaches the file; a write error is printed, and the
                    // method still returns scaledFile.
                    b.writeTo(fos);
                    b.flush();
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //显示：我们调用Bitmap.recycle()释放掉位图的内存
            if (bitmap == null) {
                res = desFile;
            } else if (!bitmap.isRecycled()) {
                // The decoded bitmap is released here because only the file is returned.
                bitmap.recycle();
                res = scaledFile;
            } else {
                //位图已被回收时，将压缩后的scaledFile文件的内容复制到新的res文件当中
                res = new File(createTempImageUri().getPath());
                FileChannel fcin = null;
                FileChannel fcout = null;
                try {
                    fcin = new FileInputStream(scaledFile).getChannel();
                    fcout = new FileOutputStream(res).getChannel();
                    fcout.transferFrom(fcin,0,fcin.size());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fcin.close();
                        fcout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Files already below the limit are returned as they are, without decoding.
            res = desFile;
        }
        return res;
    }

    /**
     * PNG is lossless, so the encoder ignores the quality argument 0; a null bitmap gives null,
     * not an empty array.
     */
    public static byte[] compressToPng(Bitmap ThumbBmp) {
        byte[] photoBytes = null;
        ByteArrayOutputStream originalBaos = new ByteArrayOutputStream();
        if (ThumbBmp != null) {
            ThumbBmp.compress(Bitmap.CompressFormat.PNG, 0, originalBaos);
            photoBytes = originalBaos.toByteArray();
        }
        return photoBytes;
    }

    /**
     * Same two-pass scheme as decodeThumbnail with a 502-pixel bound: for 3000x2000, scale reaches
     * 3 (375x250), giving inSampleSize 8.
     */
    public static Bitmap decodeLarge(String str) throws IOException {
        //创建一个BufferedInputStream输入流
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(str)));
        //初始化Bitmap的Option对象
        BitmapFactory.Options opts1 = new BitmapFactory.Options();
        //设置BitmapFactory.decodeStream计算模式
        opts1.inJustDecodeBounds = true;
        //对于BitmapFactory.decodeStream的有关计算
        BitmapFactory.decodeStream(bis, null, opts1);

        bis.close();

        //最大边的长度
        int maxSide = 502;
        //scale是缩放比例
        //开始做计算的maxSide和实际的大小相除的过程
        int scale = 0;
        //将bitmap变成一个大小为502的图片
        while ((opts1.outWidth >> scale > maxSide) || (opts1.outHeight >> scale > maxSide)) {
            scale++;
        }

        //缩小比例後正式開始生成bitmap
        bis = new BufferedInputStream(new FileInputStream(new File(str)));
        //设置options的value
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        //在这个步骤给出了图片的缩放比例计算
        //Pow(x,y)返回x的y次幂
        opts2.inSampleSize = (int) Math.pow(2, (double) scale);
        //重新设置一个计算模式
        opts2.inJustDecodeBounds = false;
        //输出，并且返回一个处理过后的图片
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, opts2);
        bis.close();
        return bitmap;
    }

    /**
     * Lists the temporary text directory; File.listFiles returns null when the path is not a
     * directory or cannot be read.
     */
    public static File[] listCacheFiles() {
        File fs = new File(FileUtils.getTempTextDir());
        File[] result = fs.listFiles();
        return result;
    }

    //在临时图片目录中创建一个jpg临时文件，返回它的Uri
    private static Uri createTempImageUri() {
        String pat = "tmp_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File dir = new File(FileUtils.getTempImageDir());
        File tempFile = null;
        try {
            tempFile = File.createTempFile(pat, ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(tempFile);
    }

    //The following method is used for replacing image path
    public static String toDisplayUrl(String original){
        // Rewrites only the first _320 in the last path segment to _display and leaves the
        // directories unchanged. For a/b/p_320_320.jpg the result is a/b/p_display_320.jpg; a
        // string without a slash comes back unchanged.
        Pattern p = Pattern.compile("_320");
        String s = original;
        int index = s.lastIndexOf("/");
        if(index != -1){
            String su1 = s.substring(0, index);
            String su2 = s.substring(index+1, s.length());
            Matcher m2 = p.matcher(su2);
            String s2 = m2.replaceFirst("_display");
            original = su1+"/"+s2;
        }
        return original;
    }

    //获取网络类型的表
    private static int[] getNetworkTypeMap() {
        // Built once on first use and kept in a static field; ordinals that are not set stay 0.
        int[] networkTypeMap = BitmapUtils.networkTypeMap;
        if (networkTypeMap == null) {
            networkTypeMap = new int[NetworkType.values().length];
            try {
                // Each lookup sits in its own try, so an enum constant missing at run time leaves
                // only its own slot unset and the rest of the table is still built.
                networkTypeMap[NetworkType.Network_2G.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }

            try {
                networkTypeMap[NetworkType.Network_3G.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }

            try {
                networkTypeMap[NetworkType.Network_4G.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }

            try {
                networkTypeMap[NetworkType.Network_WIFI.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }

            BitmapUtils.networkTypeMap = networkTypeMap;
        }

        return networkTypeMap;
    }

    //网络类型到switch分支编号的缓存表
    private static int[] networkTypeMap;
}
