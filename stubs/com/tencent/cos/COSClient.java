/*
 * Nothing here reaches the COS service or reads a request's sign, whereas the real client sends
 * each request with its signature to the service, which refuses a request it cannot verify.
 */
package com.tencent.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.task.listener.ITaskListener;
import com.tencent.cos.task.listener.ITransferTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small working replacement of the COS v4 client (the cloud storage service is not here). Each
 * bucket is a folder on the device, files/cos/&lt;bucket&gt;-&lt;appid&gt;; an object is a file in it,
 * and its access URL is cos://&lt;bucket&gt;-&lt;appid&gt;/&lt;cosPath&gt;. Upload, download and delete
 * copy and delete real files, on the caller's thread, and report through the request's listener.
 */
public class COSClient {
    public static final int ERROR_NOT_FOUND = -197;
    public static final int ERROR_EXISTS = -4018;
    public static final int ERROR_IO = -1;

    private final File root;
    private final String appId;

    /**
     * The config and persistenceId are ignored in this stub, while the real client reaches the
     * service through the config's end point.
     */
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.root = new File(context.getFilesDir(), "cos");
        this.appId = appId;
    }

    private String bucketHost(String bucket) {
        return bucket + "-" + appId;
    }

    public void putObject(PutObjectRequest request) {
        IUploadTaskListener listener = request.getListener();
        File source = new File(request.getSrcPath());
        File object = new File(new File(root, bucketHost(request.getBucket())), request.getCosPath());
        if (!source.isFile()) {
            fail(request, listener, ERROR_NOT_FOUND, "local file does not exist: " + source);
            return;
        }
        if (!"0".equals(request.getInsertOnly()) && object.exists()) {
            fail(request, listener, ERROR_EXISTS, "object exists: " + request.getCosPath());
            return;
        }
        try {
            copy(request, source, object, listener);
        } catch (IOException e) {
            fail(request, listener, ERROR_IO, e.getMessage());
            return;
        }
        PutObjectResult result = new PutObjectResult();
        result.code = 0;
        result.msg = "SUCCESS";
        result.access_url = "cos://" + bucketHost(request.getBucket()) + request.getCosPath();
        result.url = result.access_url;
        result.resource_path = "/" + appId + "/" + request.getBucket() + request.getCosPath();
        listener.onSuccess(request, result);
    }

    public void getObject(GetObjectRequest request) {
        Uri url = Uri.parse(request.getUrl());
        File object = new File(new File(root, String.valueOf(url.getHost())), String.valueOf(url.getPath()));
        if (!"cos".equals(url.getScheme()) || !object.isFile()) {
            fail(request, request.getListener(), ERROR_NOT_FOUND, "object does not exist: " + request.getUrl());
            return;
        }
        try {
            copy(request, object, new File(request.getSavePath(), object.getName()), request.getListener());
        } catch (IOException e) {
            fail(request, request.getListener(), ERROR_IO, e.getMessage());
            return;
        }
        request.getListener().onSuccess(request, result(0, "SUCCESS"));
    }

    public void deleteObject(DeleteObjectRequest request) {
        File object = new File(new File(root, bucketHost(request.getBucket())), request.getCosPath());
        if (!object.isFile()) {
            fail(request, request.getListener(), ERROR_NOT_FOUND, "object does not exist: " + request.getCosPath());
        } else if (!object.delete()) {
            fail(request, request.getListener(), ERROR_IO, "object not deleted: " + request.getCosPath());
        } else {
            request.getListener().onSuccess(request, result(0, "SUCCESS"));
        }
    }

    private static COSResult result(int code, String msg) {
        COSResult result = new COSResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    private static void fail(COSRequest request, ITaskListener listener, int code, String msg) {
        listener.onFailed(request, result(code, msg));
    }

    /** Copies in chunks, reporting the bytes done after each. */
    private static void copy(COSRequest request, File from, File to, ITransferTaskListener listener) throws IOException {
        to.getParentFile().mkdirs();
        long total = from.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress(request, done, total);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
