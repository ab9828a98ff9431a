// Part of the network-layer stand-in (not in the first commit): answers the fake cloud's requests
// in-process from the cloud's folder. Services, by the first path segment:
//   /files/<path>   the storage tree under files/: GET a folder ("/" at the end) lists it as JSON
//                   (start, limit, orderby=name|modified, order=ascending|descending); with "elements" it
//                   describes a library folder; GET a file gives its bytes, or with rendition=png|jpg,
//                   size=<edge> and page=<n> a scaled picture; PUT makes a folder or writes a file; DELETE
//                   removes; MOVE goes to the "Destination" header. A folder named "<name>.pdf" is a
//                   multi-page file: its page images, in name order, are its pages.
//   /photos/...     catalogs, albums (the folders under photos/), their assets and renditions.
//   /collab/<what>  collaborators, invites and links of a storage resource, kept in collab/*.json.
package com.adobe.creativesdk.foundation.internal.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class LocalCloudServer {
    private static final String DIRECTORY = "application/vnd.adobe.directory+json";
    private final File root;

    LocalCloudServer(File root) {
        this.root = root;
    }

    boolean isAvailable() {
        return root.isDirectory() || root.mkdirs();
    }

    NetworkResponse handle(NetworkRequest request) {
        URL url = request.getURL();
        Uri uri = Uri.parse(url.toString());
        String path = uri.getPath() == null ? "/" : uri.getPath();
        try {
            if (!isAvailable()) {
                return null;
            }
            if (path.startsWith("/files/")) {
                return files(request, uri, path.substring("/files".length()));
            }
            if (path.startsWith("/photos/")) {
                return photos(request, uri, path.substring("/photos/".length()));
            }
            if (path.startsWith("/collab/")) {
                return collab(request, uri, path.substring("/collab/".length()));
            }
            return reply(url, 404, null);
        } catch (IOException | JSONException | RuntimeException e) {
            return reply(url, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- storage ----

    private File inside(File base, String relative) throws IOException {
        File file = new File(base, relative).getCanonicalFile();
        String top = base.getCanonicalPath();
        if (!file.getPath().equals(top) && !file.getPath().startsWith(top + File.separator)) {
            throw new IOException("outside the cloud: " + relative);
        }
        return file;
    }

    private NetworkResponse files(NetworkRequest request, Uri uri, String path) throws IOException, JSONException {
        URL url = request.getURL();
        File base = new File(root, "files");
        base.mkdirs();
        File file = inside(base, path);
        String method = request.getMethod();
        if ("GET".equals(method)) {
            if (!file.exists()) {
                return reply(url, 404, null);
            }
            if (uri.getQueryParameter("meta") != null) {
                return json(url, 200, entry(base, file));
            }
            if (file.isDirectory() && uri.getQueryParameter("elements") != null) {
                return json(url, 200, elements(base, file));
            }
            if (file.isDirectory() && uri.getQueryParameter("rendition") == null) {
                return json(url, 200, listing(base, file, uri));
            }
            return content(url, file, uri);
        }
        if ("PUT".equals(method)) {
            if (path.endsWith("/")) {
                if (file.exists()) {
                    return reply(url, 409, null);
                }
                return reply(url, file.mkdirs() ? 200 : 500, null);
            }
            boolean existed = file.exists();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), request.getBody() != null ? request.getBody() : new byte[0]);
            return json(url, existed ? 200 : 201, entry(base, file));
        }
        if ("DELETE".equals(method)) {
            if (!file.exists()) {
                return reply(url, 404, null);
            }
            return reply(url, delete(file) ? 200 : 500, null);
        }
        if ("MOVE".equals(method)) {
            String destination = request.getHeader("Destination");
            File target = destination != null ? inside(base, destination) : null;
            if (target == null || !file.exists()) {
                return reply(url, 404, null);
            }
            if (target.exists()) {
                return reply(url, 409, null);
            }
            target.getParentFile().mkdirs();
            return file.renameTo(target) ? json(url, 200, entry(base, target)) : reply(url, 500, null);
        }
        return reply(url, 405, null);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    static String mimeOf(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory() && !name.endsWith(".pdf")) { // a folder "<name>.pdf" is a document of its page images
            return DIRECTORY;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "tif":
            case "tiff":
                return "image/tiff";
            case "svg":
                return "image/svg+xml";
            case "psd":
                return "image/vnd.adobe.photoshop";
            case "ai":
                return "application/illustrator";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            default:
                return "application/octet-stream";
        }
    }

    private static boolean isImage(File file) {
        String mime = mimeOf(file);
        return mime.startsWith("image/") && !mime.equals("image/svg+xml");
    }

    private static List<File> children(File dir) {
        File[] files = dir.listFiles(f -> !f.getName().startsWith("."));
        List<File> list = files != null ? new ArrayList<>(Arrays.asList(files)) : new ArrayList<File>();
        Collections.sort(list);
        return list;
    }

    private static List<File> pages(File dir) {
        List<File> pages = new ArrayList<>();
        for (File child : children(dir)) {
            if (child.isFile() && isImage(child)) {
                pages.add(child);
            }
        }
        return pages;
    }

    private static String relative(File base, File file) throws IOException {
        String path = file.getCanonicalPath().substring(base.getCanonicalPath().length());
        path = path.isEmpty() ? "/" : path.replace(File.separatorChar, '/');
        return DIRECTORY.equals(mimeOf(file)) && !path.endsWith("/") ? path + "/" : path;
    }

    private JSONObject entry(File base, File file) throws IOException, JSONException {
        JSONObject entry = new JSONObject();
        String path = relative(base, file);
        entry.put("name", file.getName());
        entry.put("path", path);
        entry.put("id", UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString());
        entry.put("type", DIRECTORY.equals(mimeOf(file)) ? "folder" : "file");
        entry.put("mime", mimeOf(file));
        entry.put("modified", file.lastModified());
        entry.put("created", Files.readAttributes(file.toPath(), java.nio.file.attribute.BasicFileAttributes.class).creationTime().toMillis());
        entry.put("length", file.isFile() ? file.length() : 0);
        entry.put("etag", Long.toHexString(file.lastModified() ^ file.length()));
        File[] content = file.listFiles();
        entry.put("shared", new File(root, "collab/" + key(path) + ".json").isFile());
        if (file.isDirectory()) {
            entry.put("pages", pages(file).size());
            entry.put("count", content != null ? content.length : 0);
        } else if (isImage(file)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            entry.put("width", bounds.outWidth);
            entry.put("height", bounds.outHeight);
            entry.put("pages", 1);
        }
        return entry;
    }

    private JSONObject listing(File base, File dir, Uri uri) throws IOException, JSONException {
        List<File> list = children(dir);
        final boolean byName = !"modified".equals(uri.getQueryParameter("orderby"));
        Comparator<File> order = byName
                ? (a, b) -> a.getName().compareToIgnoreCase(b.getName())
                : (a, b) -> Long.compare(a.lastModified(), b.lastModified());
        if ("descending".equals(uri.getQueryParameter("order"))) {
            order = order.reversed();
        }
        Collections.sort(list, order);
        int start = intParam(uri, "start", 0);
        int limit = intParam(uri, "limit", list.size());
        JSONArray items = new JSONArray();
        for (int i = start; i < list.size() && i < start + limit; i++) {
            items.put(entry(base, list.get(i)));
        }
        JSONObject reply = entry(base, dir);
        reply.put("total", list.size());
        reply.put("children", items);
        return reply;
    }

    /** A library folder: image files, SVG graphics, the kind folders and the colours of colors.txt and colorthemes.txt. */
    private JSONObject elements(File base, File library) throws IOException, JSONException {
        JSONArray elements = new JSONArray();
        for (File child : children(library)) {
            if (child.isDirectory()) {
                for (File item : children(child)) {
                    if (item.isFile()) {
                        JSONObject element = entry(base, item);
                        element.put("kind", child.getName().toLowerCase(Locale.US));
                        elements.put(element);
                    }
                }
                JSONObject folder = entry(base, child);
                folder.put("kind", "folder");
                elements.put(folder);
            } else if (child.getName().equals("colors.txt") || child.getName().equals("colorthemes.txt")) {
                boolean themes = child.getName().startsWith("colorthemes");
                for (String line : Files.readAllLines(child.toPath(), StandardCharsets.UTF_8)) {
                    JSONObject color = colorLine(line, themes);
                    if (color != null) {
                        color.put("path", relative(base, child) + "#" + color.getString("name"));
                        elements.put(color);
                    }
                }
            } else {
                JSONObject element = entry(base, child);
                element.put("kind", "file");
                elements.put(element);
            }
        }
        JSONObject reply = entry(base, library);
        reply.put("elements", elements);
        return reply;
    }

    /** "name: #rrggbb" for a colour, "name: #rrggbb,#rrggbb,..." for a theme. */
    private static JSONObject colorLine(String line, boolean theme) throws JSONException {
        int colon = line.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        JSONObject color = new JSONObject();
        color.put("name", line.substring(0, colon).trim());
        color.put("kind", theme ? "colorthemes" : "colors");
        JSONArray values = new JSONArray();
        for (String value : line.substring(colon + 1).split(",")) {
            try {
                values.put((int) Long.parseLong(value.trim().replace("#", ""), 16) | 0xff000000);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        color.put("colors", values);
        return color;
    }

    private NetworkResponse content(URL url, File file, Uri uri) throws IOException {
        String rendition = uri.getQueryParameter("rendition");
        if (file.isDirectory()) {
            List<File> pages = pages(file);
            int page = intParam(uri, "page", 0);
            if (page < 0 || page >= pages.size()) {
                return reply(url, 404, null);
            }
            file = pages.get(page);
        }
        if (rendition == null) {
            return reply(url, 200, Files.readAllBytes(file.toPath()));
        }
        byte[] picture = scaled(file, intParam(uri, "size", 0), "jpg".equals(rendition));
        return picture != null ? reply(url, 200, picture) : reply(url, 415, null);
    }

    /** Decodes an image and scales it so its longer edge is at most maxEdge (0 keeps the size). */
    static byte[] scaled(File file, int maxEdge, boolean jpeg) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxEdge > 0 && edge > maxEdge) {
            float scale = maxEdge / (float) edge;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        return out.toByteArray();
    }

    // ---- photos: catalogs/<catalog>/albums[/<album>/assets[/<file>/renditions/<name>]] ----

    private NetworkResponse photos(NetworkRequest request, Uri uri, String path) throws IOException, JSONException {
        URL url = request.getURL();
        File photos = new File(root, "photos");
        String[] parts = path.split("/");
        if (!"GET".equals(request.getMethod())) {
            return reply(url, 405, null);
        }
        if (parts.length == 1 && parts[0].equals("catalogs")) {
            JSONArray catalogs = new JSONArray();
            if (photos.isDirectory()) {
                // At most one catalog is listed here, with the fixed id "lightroom" and name
                // "Lightroom", and only when the photos folder exists; the Lightroom service
                // instead returns the signed-in account's own catalog under the id it generated.
                catalogs.put(new JSONObject().put("id", "lightroom").put("name", "Lightroom").put("type", "lightroom")
                        .put("synced", true).put("created", photos.lastModified()));
            }
            return json(url, 200, new JSONObject().put("catalogs", catalogs));
        }
        if (parts.length < 3 || !parts[0].equals("catalogs") || !parts[2].equals("albums") || !photos.isDirectory()) {
            return reply(url, 404, null);
        }
        if (parts.length == 3) {
            JSONArray albums = new JSONArray();
            for (File album : children(photos)) {
                if (album.isDirectory()) {
                    albums.put(new JSONObject().put("id", album.getName()).put("name", album.getName())
                            .put("created", album.lastModified()).put("updated", album.lastModified()));
                }
            }
            return json(url, 200, new JSONObject().put("albums", albums));
        }
        File album = inside(photos, parts[3]);
        if (!album.isDirectory() || parts.length < 5 || !parts[4].equals("assets")) {
            return reply(url, 404, null);
        }
        List<File> assets = pages(album);
        if (parts.length == 5) {
            if (uri.getQueryParameter("count") != null) {
                return json(url, 200, new JSONObject().put("total_count", assets.size()));
            }
            int start = intParam(uri, "start", 0);
            int limit = intParam(uri, "limit", 50);
            String listPath = "/photos/" + path;
            JSONArray items = new JSONArray();
            for (int i = start; i < assets.size() && i < start + limit; i++) {
                File file = assets.get(i);
                String assetPath = listPath + "/" + file.getName();
                JSONObject renditions = new JSONObject();
                for (String name : new String[] {"thumbnail2x", "preview", "fullsize"}) {
                    renditions.put(name, new JSONObject().put("href", assetPath + "/renditions/" + name));
                }
                items.put(new JSONObject().put("id", UUID.nameUUIDFromBytes(assetPath.getBytes(StandardCharsets.UTF_8)).toString())
                        .put("name", file.getName()).put("created", file.lastModified()).put("updated", file.lastModified())
                        .put("length", file.length()).put("links", new JSONObject().put("renditions", renditions)));
            }
            JSONObject links = new JSONObject();
            if (start + limit < assets.size()) {
                links.put("next", new JSONObject().put("href", listPath + "?start=" + (start + limit) + "&limit=" + limit));
            }
            if (start > 0) {
                links.put("prev", new JSONObject().put("href", listPath + "?start=" + Math.max(0, start - limit) + "&limit=" + limit));
            }
            return json(url, 200, new JSONObject().put("assets", items).put("links", links));
        }
        File file = inside(album, parts[5]);
        if (!file.isFile() || parts.length != 8 || !parts[6].equals("renditions")) {
            return reply(url, 404, null);
        }
        int edge = parts[7].equals("thumbnail2x") ? 512 : parts[7].equals("preview") ? 2048 : 0;
        byte[] picture = edge > 0 ? scaled(file, edge, true) : Files.readAllBytes(file.toPath());
        return picture != null ? reply(url, 200, picture) : reply(url, 415, null);
    }

    // ---- collaboration: collab/<key>.json {"collaborators":[...],"invites":[...],"link":...} ----

    private static String key(String resourcePath) {
        return resourcePath.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private NetworkResponse collab(NetworkRequest request, Uri uri, String what) throws IOException, JSONException {
        URL url = request.getURL();
        String resource = uri.getQueryParameter("resource");
        if (resource == null) {
            return reply(url, 400, null);
        }
        File record = new File(root, "collab/" + key(resource) + ".json");
        JSONObject data = record.isFile() ? new JSONObject(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        JSONArray collaborators = data.optJSONArray("collaborators") != null ? data.getJSONArray("collaborators") : new JSONArray();
        JSONArray invites = data.optJSONArray("invites") != null ? data.getJSONArray("invites") : new JSONArray();
        String method = request.getMethod();
        NetworkResponse response;
        if (what.equals("collaborators") && "GET".equals(method)) {
            return json(url, 200, collaborators);
        } else if (what.equals("invites") && "GET".equals(method)) {
            return json(url, 200, invites);
        } else if (what.equals("invites") && "POST".equals(method)) {
            JSONObject body = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
            String email = body.optString("email", "");
            if (!email.contains("@") || find(invites, "email", email) >= 0 || find(collaborators, "email", email) >= 0) {
                return reply(url, email.contains("@") ? 409 : 400, null);
            }
            JSONObject invite = new JSONObject().put("id", UUID.randomUUID().toString()).put("email", email)
                    .put("displayName", body.optString("displayName", email)).put("state", "PENDING")
                    .put("created", System.currentTimeMillis());
            invites.put(invite);
            response = json(url, 201, invite);
        } else if (what.equals("invites") && "DELETE".equals(method)) {
            int index = find(invites, "email", uri.getQueryParameter("email"));
            if (index < 0) {
                return reply(url, 404, null);
            }
            invites.remove(index);
            response = reply(url, 204, null);
        } else if (what.equals("collaborators") && "DELETE".equals(method)) {
            int index = find(collaborators, "id", uri.getQueryParameter("id"));
            if (index < 0) {
                return reply(url, 404, null);
            }
            collaborators.remove(index);
            response = reply(url, 204, null);
        } else if (what.equals("links") && "POST".equals(method)) {
            if (!data.has("link")) {
                data.put("link", UUID.nameUUIDFromBytes(resource.getBytes(StandardCharsets.UTF_8)).toString());
            }
            Map<String, List<String>> headers = new HashMap<>();
            headers.put("location", Collections.singletonList("/links/" + data.getString("link")));
            response = new NetworkResponse(url, 201, null, headers);
        } else if (what.equals("public") && "GET".equals(method)) {
            // The public URL is always built on localhost from the stored link id, so it only
            // resolves on this machine; a real sharing service hands out a link that others can
            // open from outside.
            return data.has("link") ? json(url, 200, new JSONObject().put("publicURL", "http://localhost/links/" + data.getString("link")))
                    : reply(url, 404, null);
        } else {
            return reply(url, 405, null);
        }
        data.put("collaborators", collaborators).put("invites", invites);
        record.getParentFile().mkdirs();
        Files.write(record.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return response;
    }

    private static int find(JSONArray array, String field, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value != null && value.equalsIgnoreCase(item.optString(field))) {
                return i;
            }
        }
        return -1;
    }

    // ---- replies ----

    private static int intParam(Uri uri, String name, int fallback) {
        try {
            String value = uri.getQueryParameter(name);
            return value != null ? Integer.parseInt(value) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static NetworkResponse json(URL url, int status, Object body) {
        return reply(url, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static NetworkResponse reply(URL url, int status, byte[] body) {
        return new NetworkResponse(url, status, body, null);
    }
}
