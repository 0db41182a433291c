/*
 * Stand-in for the Aliyun OSS Android SDK (client), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request first asks the credential provider for a token, as the SDK does (a null token fails
 * the request with a ClientException), then reads the object's file. A missing file is answered
 * with the service's NoSuchKey error. A presigned URL is the file's file:// URL.
 */
public class OSSClient implements OSS {
    /**
     * Every client shares this one thread, so requests run one at a time and callbacks arrive on
     * it; the SDK runs several requests at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final File root;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private OSSFederationToken token;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    private synchronized void checkToken() throws ClientException {
        if (token == null || token.isExpired()) {
            // A provider that is not an OSSFederationCredentialProvider gives no token and fails
            // every request; the SDK also works with plain-text key providers.
            token = credentialProvider instanceof OSSFederationCredentialProvider
                    ? ((OSSFederationCredentialProvider) credentialProvider).getFederationToken() : null;
        }
        if (token == null) {
            throw new ClientException("Can't get a federation token");
        }
    }

    private File find(String bucketName, String objectKey) throws ServiceException {
        File file = new File(new File(root, bucketName), objectKey);
        if (!file.isFile()) {
            String requestId = UUID.randomUUID().toString();
            throw new ServiceException("NoSuchKey", "The specified key does not exist.", requestId, endpoint,
                    "<Error><Code>NoSuchKey</Code><Key>" + objectKey + "</Key><RequestId>" + requestId + "</RequestId></Error>");
        }
        return file;
    }

    private static ObjectMetadata metadata(File file, long length) {
        // The content type is guessed from the file name and may be null; the SDK reads it from
        // the response's Content-Type header.
        return new ObjectMetadata(length, URLConnection.guessContentTypeFromName(file.getName()));
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        EXECUTOR.execute(() -> {
            try {
                checkToken();
                File file = find(request.getBucketName(), request.getObjectKey());
                long begin = 0, end = file.length() - 1;
                if (request.getRange() != null) {
                    begin = Math.max(0, request.getRange().getBegin());
                    if (request.getRange().getEnd() >= 0) {
                        end = Math.min(end, request.getRange().getEnd());
                    }
                }
                InputStream in = new FileInputStream(file);
                in.skip(begin);
                long length = Math.max(0, end - begin + 1);
                callback.onSuccess(request, new GetObjectResult(metadata(file, length), in));
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            } catch (IOException e) {
                callback.onFailure(request, new ClientException(e.toString()), null);
            }
        });
    }

    @Override
    public void asyncHeadObject(final HeadObjectRequest request, final OSSCompletedCallback<HeadObjectRequest, HeadObjectResult> callback) {
        EXECUTOR.execute(() -> {
            try {
                checkToken();
                File file = find(request.getBucketName(), request.getObjectKey());
                callback.onSuccess(request, new HeadObjectResult(metadata(file, file.length())));
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            }
        });
    }

    @Override
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException {
        checkToken();
        return Uri.fromFile(new File(new File(root, bucketName), objectKey)).toString();
    }
}
