/*
 * Wraps one COS SDK client as a process-wide singleton that uploads, downloads and deletes objects
 * for the Unity bridge and reports each outcome back as a '|'-joined message. init must run first:
 * it stores the account fields and builds cosClient once. Each operation then builds a request and
 * attaches a listener; uploads and deletes also get a signature computed locally by localSign with
 * HMAC-SHA1. The listeners run as the SDK reports progress or completion, writing the shared
 * progress fields and calling the Send...ToUnity helpers. currentTime is set by setTime, pushToCos
 * or deleteFromCos and read by localSign, so it must be set before signing.
 */
package com.zenlanor.media.cos.helper;

import android.util.Base64;

import com.zenlanor.media.cos.AN_Bridge;
import com.zenlanor.media.cos.log.NpLog;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.FileUtils;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UploadHelper {
    /**
     * Stays null until init; the operations call it directly, so any of them called before init
     * throws a NullPointerException.
     */
    public COSClient cosClient;
    public String appId;
    public String bucketName;
    public String secretId;
    public String secretKey;
    public String region;
    /**
     * Fraction from 0 to 1 of the latest upload, polled through AN_Bridge.GetUploadProgress; there
     * is one field for all uploads, so overlapping uploads overwrite each other's value.
     */
    public float uploadProgress;
    public float downloadProgress;
    /**
     * Caller-supplied signing time; localSign puts it in t= and derives e= from it.
     */
    private long currentTime;
    private COSConfig config = null;
    //单例设计模式
    private UploadHelper() {};
    private static UploadHelper sUploadHelper;
    private static byte[] syncObj = new byte[0];
    /**
     * Creates the instance lazily under the lock, so concurrent first calls all get the same
     * object.
     */
    public static UploadHelper instance(){
        synchronized (syncObj){
            if (sUploadHelper == null) {
                sUploadHelper = new UploadHelper();
            }
            return sUploadHelper;
        }
    }
    public void setTime(long time){
        this.currentTime = time;
    }
    /**
     * Later calls update the account fields that signing reads, but keep the first client together
     * with the appId and endpoint it was built with.
     */
    public  void  init(String appid, String bucketname,String secretId,String secretKey,String endPoint){
        synchronized (this){
            this.appId = appid;
            this.bucketName = bucketname;
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.region = endPoint;
            if (cosClient == null) {
                config = new COSConfig();
                config.setEndPoint(this.region);
                cosClient = new COSClient(UnityPlayer.currentActivity, this.appId,config,"xxxx");
            }
        }
    }

    public void pushToCos(String filePath,long time){
        pushToCos(filePath,"",time);
    }

    /**
     * Example: cosPath "img" gives the cos path "/img/" plus the name that FileUtils.getFileName
     * returns for filePath; an empty or null cosPath gives "/" plus that name.
     */
    public void pushToCos(String filePath,String cosPath,long time){
        NpLog.i("TEST", "filePath is " + filePath + " cosDir is:" + cosPath + "'");
        // Reset before the request so a poll does not show the previous upload's value.
        uploadProgress = 0;
        currentTime = time;
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(bucketName);
        putObjectRequest.setInsertOnly("0");
        if (cosPath == null || cosPath.isEmpty())
        {
            putObjectRequest.setCosPath("/" + FileUtils.getFileName(filePath));
        }
        else
        {
            putObjectRequest.setCosPath("/" + cosPath + "/" + FileUtils.getFileName(filePath));
        }
        putObjectRequest.setSrcPath(filePath);
        // With isDeleteFile false, localSign ignores the name and builds an expiring signature.
        String sign = localSign(FileUtils.getFileName(filePath),false);
        putObjectRequest.setSign(sign);
        NpLog.w("Test", "Sing is " + sign);
        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes gives 0.25, logged as 25%. A totalSize of 0 gives NaN
                // or Infinity rather than throwing, because the division is done in float.
                uploadProgress = (float)currentSize / totalSize;
                NpLog.w("TEST", "进度：  " + ((int) (100 * uploadProgress )) + "%");
            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                PutObjectResult result = (PutObjectResult) cosResult;
                // A null result sends nothing to Unity.
                if (result != null) {
                    NpLog.w("TEST", new StringBuilder()
                            .append(" 上传结果： ret="+result.code+"; msg ="+result.msg + "\n")
                            .append(" access_url= " + (result.access_url == null ? "null" : result.access_url) + "\n")
                            .append(" resource_path= " + (result.resource_path == null ? "null" : result.resource_path) + "\n")
                            .append(" url= " + (result.url != null ? result.url : "null")).toString());
                    // Sends "0|access_url|filePath" to OnPublish; a null access_url is written as
                    // the text "null".
                    SendRemoteFileInfoToUnity(0,result.access_url,filePath);
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                NpLog.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                // Failures reuse the three-field layout: "-1|code|msg".
                SendRemoteFileInfoToUnity(-1,"" + cosResult.code,cosResult.msg);
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {

            }
        });

        cosClient.putObject(putObjectRequest);
    }



    public  void  downloadFromCos(String remoteFileName,String localFileName, boolean isAbsolutePath){
        // Backslashes become forward slashes so that the path handling below, which looks only for
        // '/', also works on Windows-style paths, e.g. "C:\dl\" becomes "C:/dl/".
        String savePath = localFileName.replace('\\','/');
        NpLog.w("Test", "Url " + remoteFileName + " SavePath " + savePath);
        downloadProgress = 0;
        String sign = localSign("",false);
        NpLog.w("Test", "Sign is " + sign);
        // The request carries only the remote name and the save path; no bucket or signature is
        // set on it.
        GetObjectRequest getObjectRequest = new GetObjectRequest(remoteFileName, savePath);
        getObjectRequest.setListener(new IDownloadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                downloadProgress = (float) currentSize / totalSize;
                NpLog.w("TEST", "下载进度：  " + ((int) (downloadProgress * 100)) + "%");
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                NpLog.w("TEST", "下载取消：ret = " + cosResult.code + " msg = " + cosResult.msg);
            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                NpLog.w("TEST", "下载成功：ret = " + cosResult.code + " msg = " + cosResult.msg);

                // Drops a single trailing '/': "C:/dl/" becomes "C:/dl", while "C:/dl" stays as it
                // is.
                String saveFilePath = (savePath.lastIndexOf("/") != savePath.length() - 1)?savePath:savePath.substring(0,savePath.length() - 1);
                // Appends the remote name's last segment with its slash, e.g. ".../dir/f.bin"
                // gives "C:/dl/f.bin"; a remote name with no '/' makes substring(-1) throw.
                saveFilePath = saveFilePath + remoteFileName.substring(remoteFileName.lastIndexOf("/"));
                NpLog.w("TEST","url: = "+remoteFileName+" saveFilePath: = "+saveFilePath);
                SendDownloadFileInfoToUnity(0, remoteFileName,saveFilePath);
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                NpLog.w("TEST", "下载失败：ret = " + cosResult.code + " msg = " + cosResult.msg);
                SendDownloadFileInfoToUnity(-1,"" + cosResult.code, cosResult.msg);
            }
        });
        cosClient.getObject(getObjectRequest);
    }


    /**
     * fileName is relative to the bucket root; the cos path becomes "/" + fileName.
     */
    public void  deleteFromCos(String fileName,long time ) {
        NpLog.i("TEST","DelteFilePath:"+fileName);
        currentTime = time;

        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest();
        deleteObjectRequest.setBucket(bucketName);
        deleteObjectRequest.setCosPath("/" + fileName);
        // Delete signatures use e=0 and carry the encoded file id in f=.
        String sign = localSign(fileName,true);
        deleteObjectRequest.setSign(sign);
        deleteObjectRequest.setListener(new ICmdTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                NpLog.i("TEST", "删除成功: ret =" + cosResult.code + "; msg =" + cosResult.msg );
                SendDeleteFileInfoToUnity(0,"" + cosResult.code,fileName);
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                NpLog.i("TEST", "删除失败: ret =" + cosResult.code + "; msg =" + cosResult.msg);
                SendDeleteFileInfoToUnity(-1,"" + cosResult.code,cosResult.msg);
            }
        });
        cosClient.deleteObject(deleteObjectRequest);
    }



    //url字符串格式化函数，当签名的fileId中中有中文或者有空格等特殊字符时，fileId需要Url编码，这里为Java语言做编码示例，其他语言请开发者自行编码，总的原则是只给fileId这个字符串编码。
    private String urlEncoder(String str){
        if (str == null) return str;
        StringBuilder s = new StringBuilder();
        String[] idd = str.trim().split("/");
        for (String id : idd) {
            try {
                // URLEncoder encodes a space as '+', and a literal '+' is already "%2B", so only
                // spaces change here. A segment that fails to encode is dropped together with its
                // '/'.
                String encode = URLEncoder.encode(id, "utf-8").replace("+", "%20");
                s.append(encode);
                s.append("/");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // A leading "/" already stands for the empty first part; a trailing one only ends a directory.
        return str.endsWith("/") ? s.toString() : s.substring(0, s.length() - 1);
    }

    //给Unity层发消息
    private void SendRemoteFileInfoToUnity(int succeed,String access_url,String resource_path){
        AN_Bridge.SendMessageToUnity(succeed+AN_Bridge.UNITY_SPLITTER+access_url+AN_Bridge.UNITY_SPLITTER+resource_path,"OnPublish");
    }

    private void SendDownloadFileInfoToUnity(int succeed,String url,String saveFilePath){
        AN_Bridge.SendMessageToUnity(succeed+AN_Bridge.UNITY_SPLITTER+url+AN_Bridge.UNITY_SPLITTER+saveFilePath,"OnDownload");
    }

    //给Unity层发消息
    private void SendDeleteFileInfoToUnity(int succeed,String retMsg,String fileName){
        AN_Bridge.SendMessageToUnity(succeed+AN_Bridge.UNITY_SPLITTER+retMsg+AN_Bridge.UNITY_SPLITTER+fileName,"OnDeleteFile");
    }

    //本地算签名
    private String localSign(String fileName,Boolean isDeleteFile) {
        // 86400 is added, which is one day when currentTime counts seconds; for example, t=1000
        // gives e=87400.
        long expired = currentTime + 24 * 60 * 60;
        Random ran=new Random();
        // A value from 0 to 99999 that is placed in the r= field.
        int randNum=ran.nextInt(100000);
        String sign_string = "";

        if (isDeleteFile)
        {
            // Example: "a=1250&b=bkt&k=ID&e=0&t=1000&r=42&f=/1250/bkt/a.txt", where the file id is
            // URL-encoded.
            sign_string = "a=" + appId + "&b=" + bucketName + "&k=" + secretId + "&e=0" + "&t=" + currentTime + "&r=" + randNum + "&f=";
            String fileid = "/" + appId + "/" + bucketName + "/" + fileName;
            fileid = urlEncoder(fileid);
            sign_string += fileid;
        }
        else
        {
            sign_string = "a=" + appId + "&b=" + bucketName + "&k=" + secretId + "&" + "e=" + expired + "&t=" + currentTime + "&r=" + randNum + "&f=";
        }

        NpLog.i("TEST",sign_string);
        try {
            return hmacSha1(sign_string, secretKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch(InvalidKeyException e) {
            e.printStackTrace();
        }
        // Any signing exception yields "", and the caller still attaches it to the request.
        return "";
    }



    /**
     * Returns Base64, without line breaks, of the HMAC-SHA1 digest followed by the raw bytes of
     * str; both byte conversions use the platform default charset.
     */
    private String hmacSha1(String str, String key) throws  UnsupportedEncodingException,NoSuchAlgorithmException,InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(str.getBytes());

        // Example: a 20-byte digest and a 60-byte string give 80 bytes, which encode to 108 Base64
        // characters.
        byte[] mergeData = new byte[rawHmac.length + str.getBytes().length];
        System.arraycopy(rawHmac,0,mergeData,0,rawHmac.length);
        System.arraycopy(str.getBytes(),0,mergeData,rawHmac.length,str.getBytes().length);

        return  Base64.encodeToString(mergeData, Base64.NO_WRAP);
    }




    /**
     * Unsynchronized; the new name applies to uploads and deletes created afterwards, since
     * download requests do not set a bucket.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
