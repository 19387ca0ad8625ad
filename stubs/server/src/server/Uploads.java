/*
 * Part of the backend stand-in (stubs/server): the file store the web pages' pictures are
 * uploaded to (WebIndexActivity, WebBaseActivity, AlbumDetailActivity: /file/uploadMuch.do). The
 * files are kept in memory; the answer names each stored file by its URL, each followed by a
 * comma, as the callers cut the last character off.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Uploads {

    static final String BASE = "https://file.portal.example/upload/";

    /** 已上传的文件：文件名 -> 内容 */
    public static final Map<String, byte[]> FILES = new LinkedHashMap<>();

    static void routes() {
        BackendServer.route("/file/uploadMuch.do", Uploads::uploadMuch);
    }

    /** userId (the pages' photo upload sends it empty), suffix, one or more file parts: "url," for each file */
    static Object uploadMuch(BackendServer.Request request) throws Exception {
        String userId = request.params.getOrDefault("userId", "");
        String suffix = request.params.getOrDefault("suffix", "png");
        if (request.files.isEmpty()) {
            throw new BackendServer.Refused("10001", "缺少文件");
        }
        StringBuilder urls = new StringBuilder();
        for (byte[] content : request.files.values()) {
            String name = (userId.isEmpty() ? "" : userId + "_") + (FILES.size() + 1) + "." + suffix;
            FILES.put(name, content);
            urls.append(BASE).append(name).append(',');
        }
        return BackendServer.ok(urls.toString());
    }
}
