package com.torbetix.lyve.server;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.CastUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.NetworkUtils;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * This is a single instance class capable of serving media files over local network for Google
 * Cast devices that are connected to the device's local network.
 *
 * Server also supports providing downsampled images for any Chromecast devices that have image
 * size limits.
 */
public class ContentServer extends NanoHTTPD {

    private static final String TAG = LyveLog.makeTag(ContentServer.class);

    /**
     * Default port number for media server.
     */
    private static final int DEFAULT_PORT = 8088;

    /**
     * Format string for receiver url on media server.
     */
    private static final String CONTENT_URI_FORMAT = "content?path=%s";

    /**
     * The allowed origins to make request.
     */
    private static final String ALLOWED_ORIGINS = "*";

    /**
     * Query param for the path, the value of this param is used to locate the file.
     */
    private static final String PARAM_PATH = "path";

    /**
     * Query param to differentiate among requests with the same file (e.g image;thumbnail)
     */
    private static final String PARAM_SHRINK = "shrink";

    /**
     * Cache policy header value
     */
    private static final String CACHE_POLICY = "public, max-age=31536000";

    /**
     * "Cache-Control" header key
     */
    private static final String HEADER_CACHE_CONTROL = "Cache-Control";

    /**
     * "ETag" header key
     */
    private static final String HEADER_ETAG = "ETag";

    /**
     * Access control origin header key
     */
    private static final String HEADER_ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";

    /**
     * Access control headers header key
     */
    private static final String HEADER_ACCESS_CONTROL_EXPOSE_HEADERS = "Access-Control-Expose-Headers";

    /**
     * Content length header key
     */
    private static final String HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * Accept ranges header key
     */
    private static final String HEADER_ACCEPT_RANGES = "Accept-Ranges";

    /**
     * Accepted ranges header value
     */
    private static final String ACCEPTED_RANGES = "bytes";

    /**
     * Content range header key
     */
    private static final String HEADER_CONTENT_RANGE = "Content-Range";

    /**
     * Contains a reference to this instance when it is ready.
     */
    private static ContentServer sInstance;

    /**
     * The intenal address string of the server that is reachable from any devices that are in the
     * same network.
     */
    private String mServerAddress = "";

    /**
     * Reference to local CastManager
     */
    private LyveCastManager mCastManager;

    /**
     * The constructor is private, so getInstance() is the only way to create the server, and it
     * always uses DEFAULT_PORT.
     */
    private ContentServer() {
        super(DEFAULT_PORT);
    }

    /**
     * Creates a message response.
     */
    private Response createResponse(Response.Status status, String mimeType, String message) {
        Response response = newFixedLengthResponse(status, mimeType, message);
        response.addHeader(HEADER_ACCEPT_RANGES, ACCEPTED_RANGES);
        return response;
    }

    /**
     * Creates a stream response.
     */
    private Response createResponse(Response.Status status, String mimeType,
                                    InputStream inputStream) throws IOException {
        Response response = newFixedLengthResponse(status, mimeType, inputStream, inputStream.available());
        response.addHeader(HEADER_ACCEPT_RANGES, ACCEPTED_RANGES);
        return response;
    }

    /**
     * Gets an instance of this class.
     */
    public static synchronized ContentServer getInstance() {
        // The single instance is created lazily. The method is synchronized so concurrent first
        // callers get the same server.
        if (sInstance == null) {
            sInstance = new ContentServer();
        }

        return sInstance;
    }

    /**
     * Gets the mime type for a given filename.
     */
    private static String getMimeType(String filename) {
        String type = "application/octet-stream";

        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);

        // The generic binary type is kept when no known extension can be read from the name.
        if (extension != null) {
            String found = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (found != null) {
                type = found;
            }
        }

        return type;
    }

    /**
     * Gets a "Bad Request" response.
     *
     * @param message The message to be shown as body.
     * @return A "Bad Request" response.
     */
    private Response getBadRequestResponse(String message) {
        return createResponse(Status.BAD_REQUEST, "text/plain", message);
    }

    /**
     * Gets a "Not Found" response.
     *
     * @param message The message to be shown as body.
     * @return A "Not Found" response.
     */
    private Response getNotFoundResponse(String message) {
        return createResponse(Status.NOT_FOUND, "text/plain", message);
    }

    /**
     * Serves the original file, honouring byte range and If-None-Match request headers.
     */
    private Response serveFile(Map<String, String> headers, File file, String mime) {
        Response response;

        // The tag is derived from the path, modification time and length, so replacing or editing
        // the file normally yields a new tag.
        String generatedETag =
            Integer.toHexString(
                (file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());

        long fileLen = file.length();
        // Header names are looked up in lower case, as NanoHTTPD stores them that way.
        String rangeHeader = headers.get("range");
        long start = 0;
        long end = 0;

        // For a 1000-byte file, bytes=100-199 gives start 100 and end 199. bytes=100- gives end
        // 999. bytes=-500 (the last 500 bytes) gives end 999 and start 500.
        if (rangeHeader != null && rangeHeader.startsWith("bytes=")) {
            rangeHeader = rangeHeader.substring("bytes=".length());

            try {
                if (rangeHeader.startsWith("-")) {
                    end = fileLen - 1;
                    start = fileLen - Long.parseLong(rangeHeader.substring(1));
                } else {
                    String[] range = rangeHeader.split("-");
                    start = Long.parseLong(range[0]);

                    if (range.length > 1) {
                        end = Long.parseLong(range[1]);
                    } else {
                        end = fileLen - 1;
                    }
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid byte range value.", e);
                rangeHeader = null;
            }
        }

        try {
            // With no Range header, or a negative start from a suffix longer than the file, the
            // whole file is served with 200. A matching If-None-Match instead gives 304.
            if (rangeHeader == null || start < 0) {
                if (generatedETag.equals(headers.get("if-none-match"))) {
                    response = createResponse(Status.NOT_MODIFIED, mime, "");
                } else {
                    response = createResponse(Status.OK, mime, new FileInputStream(file));
                    response.addHeader(HEADER_CONTENT_LENGTH, "" + fileLen);
                    response.addHeader(HEADER_ETAG, generatedETag);
                }
            } else if (start >= fileLen) {
                response = createResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                response.addHeader(HEADER_CONTENT_RANGE, "bytes 0-0/" + fileLen);
                response.addHeader(HEADER_ETAG, generatedETag);
            } else {
                if (end < 0 || end >= fileLen) {
                    end = fileLen - 1;
                }

                // This is the length of the inclusive range: bytes 100-199 is 100 bytes. It is
                // clamped at 0 when end is before start.
                final long dataLen = Math.max(0, ((end - start) + 1));
                // available() reports only the range length, not the bytes left in the file.
                FileInputStream fis = new FileInputStream(file) {
                    @Override
                    public int available() {
                        return (int) dataLen;
                    }
                };
                // Skipping positions the stream at the first requested byte before the response
                // reads from it.
                fis.skip(start);

                response = createResponse(Status.PARTIAL_CONTENT, mime, fis);
                response.addHeader(HEADER_CONTENT_LENGTH, "" + dataLen);
                response.addHeader(HEADER_CONTENT_RANGE, "bytes " + start + "-" + end + "/" + fileLen);
                response.addHeader(HEADER_ETAG, generatedETag);
            }
        } catch (IOException e) {
            // Failing to open or skip the file returns 500 without the cache and CORS headers
            // added below.
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "Unable to read file.");
        }

        // Every non-error response is cached publicly for a year. Scripts from any origin may read
        // it, including its Content-Length.
        response.addHeader(HEADER_CACHE_CONTROL, CACHE_POLICY);
        response.addHeader(HEADER_ACCESS_CONTROL_ALLOW_ORIGIN, ALLOWED_ORIGINS);
        response.addHeader(HEADER_ACCESS_CONTROL_EXPOSE_HEADERS, HEADER_CONTENT_LENGTH);

        return response;
    }

    /**
     * Serves a downsampled version of the image.
     */
    private Response serveShrinkedFile(Map<String, String> headers, String path, File file,
                                       String mime) {
        Response result;

        String generatedETag =
            Integer.toHexString(
                (file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());

        try {
            // A matching ETag returns 304 without decoding the image again.
            if (generatedETag.equals(headers.get("if-none-match"))) {
                result = createResponse(Status.NOT_MODIFIED, mime, "");
            } else {
                Log.d(TAG, "Shrinking starts for " + path);

                // The image is decoded against the size threshold and re-encoded as JPEG, so
                // the response is labelled as JPEG.
                InputStream inputStream = BitmapUtils.getBitmapAsJpeg(
                    BitmapUtils.decodeAjustedBitmapFromFile(path,
                        CastUtils.IMAGE_SHRINKING_THRESHOLD));
                Log.d(TAG, "Shrinking from " + file.length()
                    + " to " + inputStream.available());
                result = createResponse(Status.OK, "image/jpeg", inputStream);
                result.addHeader(HEADER_CONTENT_LENGTH,
                    Integer.toString(inputStream.available()));
                result.addHeader(HEADER_ETAG, generatedETag);
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain",
                "Unable to read file.");
        } catch (IllegalArgumentException e) {
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain",
                "Unable to downsample file");
        }

        result.addHeader(HEADER_CACHE_CONTROL, CACHE_POLICY);
        result.addHeader(HEADER_ACCESS_CONTROL_ALLOW_ORIGIN, ALLOWED_ORIGINS);
        result.addHeader(HEADER_ACCESS_CONTROL_EXPOSE_HEADERS, HEADER_CONTENT_LENGTH);

        return result;
    }

    /**
     * Gets the media server's receiving url for a particular path.
     */
    public String getContentUri(String path, boolean shrink) {
        String uri = String.format(CONTENT_URI_FORMAT, Uri.encode(path, "/"));

        if (shrink) {
            return String.format("%s/%s&%s=true", getServerAddress(), uri, PARAM_SHRINK);
        } else {
            return String.format("%s/%s", getServerAddress(), uri);
        }
    }

    /**
     * This is empty until start() has run.
     */
    public String getServerAddress() {
        return mServerAddress;
    }

    /**
     * This is the method that responds to HTTP requests.
     * See {@link NanoHTTPD#serve(IHTTPSession)} for more info.
     */
    @Override
    public Response serve(IHTTPSession session) {
        Response response;

        // Favicon requests get an empty body instead of the missing-path error.
        if ("/favicon.ico".equals(session.getUri())) {
            Log.v(TAG, "Ignoring favicon request.");
            response = newFixedLengthResponse("");
        } else {
            Log.d(TAG, "Method: " + session.getMethod());
            Log.d(TAG, "Query Params: " + session.getParms());
            Log.d(TAG, "Headers: " + session.getHeaders());

            String path = null;
            if (session.getParms() != null && session.getParms().containsKey(PARAM_PATH)) {
                path = session.getParms().get(PARAM_PATH);
            }

            if (path == null) {
                Log.e(TAG, "No path parameter in request, cannot serve content.");
                response = getBadRequestResponse(
                    "No path parameter in request, cannot serve content.");
            } else {
                // Only paths the cast manager reports as cast are served. Anything else, including
                // any request before start(), gets an empty 404.
                if (mCastManager != null && mCastManager.isPathCasted(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        String mime = getMimeType(file.getPath());
                        Log.d(TAG, "Mime Type: " + mime);

                        // The shrink parameter matters only by its presence; its value is ignored.
                        // Images under the threshold are served unchanged even when shrinking is
                        // asked for.
                        if (session.getParms() != null && session.getParms().containsKey(PARAM_SHRINK)
                            && BitmapUtils.needAjustment(path,
                                CastUtils.IMAGE_SHRINKING_THRESHOLD)) {
                            response = serveShrinkedFile(session.getHeaders(), path, file, mime);
                        } else {
                            response = serveFile(session.getHeaders(), file, mime);
                        }
                    } else {
                        response = getNotFoundResponse(String.format(
                            "File with path '%s' not found.", path));
                    }
                } else {
                    response = getNotFoundResponse("");
                }
            }
        }

        return response;
    }

    /**
     * on start as well do other stuff, check the local wifi ip address to set the ip for the
     * local media server.
     */
    @Override
    public void start() throws IOException {
        // Listening begins before the cast manager and address are set. Requests in that gap get
        // 404, and getContentUri builds URIs without a host.
        super.start();
        mCastManager = LyveCastManager.getInstance();
        mServerAddress = String.format("http://%s:%s",
            NetworkUtils.getLocalWifiIpAddress(mCastManager.getContext()), getListeningPort());
    }
}
