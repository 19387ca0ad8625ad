/*
 * Part of the backend stand-in (stubs/server): the news and carousel detail pages
 * (PostDetailsActivity). A news post's detail comes from "newsDetails" of seed.json, its comments
 * from "comments", to which the app's new comments and replies are added; a carousel picture's
 * page from "carouselDetails", its title and read count from "carousel" (each view counts one).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class News {

    static void routes() {
        BackendServer.route("/news/queryDetail.do", News::detail);
        BackendServer.route("/news/queryCommentDetail.do", News::comments);
        BackendServer.route("/news/toComment.do", News::comment);
        BackendServer.route("/home/getCarouselDetail.do", News::carouselDetail);
    }

    /** newsId: [{title, content, userName, userHeadImg, time, addr, pic, advise}] */
    static Object detail(BackendServer.Request request) throws Exception {
        JSONObject detail = BackendServer.find("newsDetails", "newsId", request.require("newsId"));
        if (detail == null) {
            throw new BackendServer.Refused("10002", "内容不存在");
        }
        return BackendServer.ok(new JSONArray().put(detail));
    }

    /** newsId, start (page number from 1), page (page size): that page of the post's comments, oldest first */
    static Object comments(BackendServer.Request request) throws Exception {
        String newsId = request.require("newsId");
        int start = Math.max(1, Integer.parseInt(request.require("start")));
        int size = Math.max(1, Integer.parseInt(request.require("page")));
        JSONArray all = BackendServer.list("comments");
        JSONArray page = new JSONArray();
        int seen = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject comment = all.getJSONObject(i);
            if (newsId.equals(comment.optString("newsId")) && seen++ >= (start - 1) * size && page.length() < size) {
                page.put(comment);
            }
        }
        return BackendServer.ok(page);
    }

    /**
     * newsId, content, uid, name, headImg, userType, newsTag, parentId (a reply): adds the comment
     * to a post that exists and allows comments.
     */
    static Object comment(BackendServer.Request request) throws Exception {
        String newsId = request.require("newsId");
        String content = request.require("content");
        JSONObject news = BackendServer.find("news", "id", newsId);
        if (BackendServer.find("newsDetails", "newsId", newsId) == null && news == null) {
            throw new BackendServer.Refused("10002", "内容不存在");
        }
        if (news != null && news.optInt("canComment", 1) == 0) {
            throw new BackendServer.Refused("10003", "不可评论");
        }
        JSONArray all = BackendServer.list("comments");
        int id = 1;
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).optInt("id") + 1);
        }
        JSONObject comment = new JSONObject();
        comment.put("id", id);
        comment.put("newsId", newsId);
        comment.put("newsTag", request.param("newsTag"));
        comment.put("parentId", request.param("parentId"));
        comment.put("uid", request.require("uid"));
        comment.put("userName", request.param("name"));
        comment.put("userHeadImg", request.param("headImg"));
        comment.put("userType", Integer.parseInt(request.require("userType")));
        comment.put("filterComment", content);
        comment.put("filePath", "");
        comment.put("createTime", BackendServer.now());
        all.put(comment);
        JSONObject data = new JSONObject();
        data.put("id", id);
        return BackendServer.ok(data);
    }

    /** picId: [{title, content, homeClickNum}], counting this view */
    static Object carouselDetail(BackendServer.Request request) throws Exception {
        String picId = request.require("picId");
        JSONObject picture = BackendServer.find("carousel", "id", picId);
        JSONObject page = BackendServer.find("carouselDetails", "picId", picId);
        if (picture == null || page == null) {
            throw new BackendServer.Refused("10002", "内容不存在");
        }
        picture.put("homeClickNum", picture.optInt("homeClickNum") + 1);
        JSONObject detail = new JSONObject();
        detail.put("title", picture.getString("title"));
        detail.put("content", page.getString("content"));
        detail.put("homeClickNum", picture.getInt("homeClickNum"));
        return BackendServer.ok(new JSONArray().put(detail));
    }
}
