package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The community area's calls: communities, posts and news topics, praise, comments, collections. */
final class CommunityCalls {
    private CommunityCalls() {
    }

    /** What this area keeps (r.store.area("community", State.class)). */
    static final class State {
        List<Community> communities = new ArrayList<>();
        /** posts and news topics, with the keys of the app's CommunityDetailsBean */
        List<Topic> topics = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        /** "topicId:uid" pairs */
        List<String> praises = new ArrayList<>();
        List<String> collects = new ArrayList<>();
        List<String> reports = new ArrayList<>();
        /** "communityId:uid" pairs */
        List<String> attentions = new ArrayList<>();
        int nextId = 1000;
        /** whether the seed's topics have their addresses on this server yet */
        transient boolean addressed;
    }

    static final class Community {
        String id;
        String pic = "";
        String name = "";
        String parent_name = "";
        String attention_num = "0";
        String blog_num = "0";
        String ifStore = "0";
        /** users who may remove any post of it */
        List<String> admins = new ArrayList<>();
        /** its introduction, with the keys of CommunityIntroBean */
        List<Map<String, Object>> intro = new ArrayList<>();
    }

    static final class Topic {
        int id;
        int uid;
        String accountId = "";
        String community_id = "";
        /** the news channel (70001 to 70009) a topic is listed in; "" for a post */
        String channel = "";
        String type = "1";
        /** "1" a post, "2" news */
        String topicType = "1";
        String topicSource = "";
        String title = "";
        String content = "";
        String headpic = "";
        String nickname = "";
        String level = "1";
        String create_time = "";
        String publishDate = "";
        String location = "";
        String outurl = "";
        String html5Url = "";
        int readnum;
        int praise_num;
        int replies_num;
        int forward_num;
        int flowers_num;
        List<Map<String, Object>> pics = new ArrayList<>();
        List<Map<String, Object>> contentList = new ArrayList<>();
    }

    static final class Reply {
        int id;
        int topicId;
        String uid;
        String nickname;
        String headpic;
        String content;
        String create_time;
        String touid;
        String tonickname;
    }

    static void routes(Backend b) {
        b.on("community/topic/toindex", CommunityCalls::channel);
        b.on("community/community/toindex", CommunityCalls::homeFeed);
        b.on("community/community/detail", CommunityCalls::communityFeed);
        b.on("community/community/getcommunities", CommunityCalls::communities);
        b.on("community/community/myattentions", CommunityCalls::myAttentions);
        b.on("community/community/usercommunity", CommunityCalls::userPosts);
        b.on("community/community/usercommunityinfo", CommunityCalls::userInfo);
        b.on("community/community/getcommunityintroduce", CommunityCalls::introduce);
        b.on("community/attention/add", CommunityCalls::attention);
        b.on("community/topic/add", CommunityCalls::publish);
        b.on("community/friends/publishtopic", CommunityCalls::publish);
        b.on("community/topic/readtopic", CommunityCalls::read);
        b.on("community/topic/praise", CommunityCalls::praise);
        b.on("community/praise/praisenicknames", CommunityCalls::praiseNames);
        b.on("community/topic/getForwardNumByTopicId", CommunityCalls::forwardNum);
        b.on("community/topic/getReadNumByTopicId", CommunityCalls::readNum);
        b.on("community/topic/forward", CommunityCalls::forward);
        b.on("community/reply/add", CommunityCalls::comment);
        b.on("community/reply/getreplies", CommunityCalls::comments);
        b.on("community/report/add", CommunityCalls::report);
        b.on("community/topic/topicCollect", CommunityCalls::collect);
        b.on("community/topic/getTopicCollect", CommunityCalls::collected);
        b.on("community/topic/deleteTopicCollect", CommunityCalls::uncollect);
        b.on("community/topic/deltopic", CommunityCalls::deleteOwn);
        b.on("community/op/topic/deltopic", CommunityCalls::deleteAsAdmin);
        b.on("community/topic/saveshare", CommunityCalls::saveShare);
    }

    static State state(Req r) {
        State s = r.store.area("community", State.class);
        synchronized (s) {
            // the seed names a topic's video by its stored path and leaves its share address out
            if (!s.addressed) {
                for (Topic t : s.topics) {
                    t.outurl = t.outurl.isEmpty() ? shareUrl(r, t) : t.outurl;
                    for (Map<String, Object> p : t.pics) {
                        if (p.get("video") != null) {
                            p.put("video", r.fileUrl((String) p.get("video")));
                        }
                    }
                }
                s.addressed = true;
            }
        }
        return s;
    }

    private static String shareUrl(Req r, Topic t) {
        return r.base() + "community/public/share?id=" + t.id;
    }

    // Lists

    static final int CHANNEL_PAGE = 10;

    /**
     * community/topic/toindex (type, pageNumber, publishDate): a news channel, newest first. A page
     * after the first holds only topics published up to publishDate, so topics published since the
     * first page do not shift the pages. The reply's pageNumber is the next page to ask for;
     * pageNow "2" marks a first page, whose newest publishDate the app keeps for the pages after it.
     */
    static Object channel(Req r) {
        int page = Math.max(1, parse(r.str("pageNumber"), 1));
        String bound = r.str("publishDate");
        List<Topic> all = new ArrayList<>();
        for (Topic t : state(r).topics) {
            if (t.channel.equals(r.str("type")) && (page == 1 || bound.isEmpty() || t.publishDate.compareTo(bound) <= 0)) {
                all.add(t);
            }
        }
        all.sort(Comparator.comparing((Topic t) -> t.publishDate).thenComparingInt(t -> t.id).reversed());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topics", page(all, page, CHANNEL_PAGE));
        m.put("pageNow", page == 1 ? "2" : "1");
        m.put("pageNumber", String.valueOf(page + 1));
        return m;
    }

    /** community/community/toindex (pageSize, lastTopicId): the posts of all communities. */
    static Object homeFeed(Req r) {
        Map<String, Object> m = feed(r, null);
        m.put("communityId", "");
        return m;
    }

    /** community/community/detail (id, pageSize, lastTopicId): one community's posts. */
    static Object communityFeed(Req r) throws ApiError {
        Community c = community(r, r.str("id"));
        Map<String, Object> m = feed(r, c);
        m.put("communityId", c.id);
        m.put("issquare", "0");
        return m;
    }

    /** Posts newest first; a page after the first starts below lastTopicId. */
    private static Map<String, Object> feed(Req r, Community c) {
        User u = r.userOrNull();
        int last = parse(r.str("lastTopicId"), Integer.MAX_VALUE);
        List<Topic> all = new ArrayList<>();
        for (Topic t : state(r).topics) {
            if (t.channel.isEmpty() && !t.community_id.isEmpty() && t.id < last
                    && (c == null || c.id.equals(t.community_id))) {
                all.add(t);
            }
        }
        all.sort(Comparator.comparingInt((Topic t) -> t.id).reversed());
        Map<String, Object> m = new LinkedHashMap<>();
        String member = "0";
        if (u != null && c != null) {
            member = c.admins.contains(u.id) ? "2" : state(r).attentions.contains(c.id + ":" + u.id) ? "1" : "0";
        }
        m.put("memberType", member);
        m.put("authStr", "");
        m.put("userPostFlag", u == null ? "0" : "1");
        m.put("topics", page(all, 1, Math.max(1, parse(r.str("pageSize"), 10))));
        return m;
    }

    /** community/community/getcommunities (pageNumber, pageSize): all communities. */
    static Object communities(Req r) {
        return page(state(r).communities, parse(r.str("pageNumber"), 1), parse(r.str("pageSize"), 20));
    }

    /** community/community/myattentions (token, pageNumber, pageSize): the ones the user subscribes to. */
    static Object myAttentions(Req r) throws ApiError {
        User u = r.user();
        List<Community> mine = new ArrayList<>();
        for (Community c : state(r).communities) {
            if (state(r).attentions.contains(c.id + ":" + u.id)) {
                mine.add(c);
            }
        }
        return page(mine, parse(r.str("pageNumber"), 1), parse(r.str("pageSize"), 20));
    }

    /** community/community/usercommunity (uid, type, pageNumber, pageSize): a user's posts, newest first. */
    static Object userPosts(Req r) throws ApiError {
        return page(posts(r, user(r)), parse(r.str("pageNumber"), 1), parse(r.str("pageSize"), 10));
    }

    /** community/community/usercommunityinfo (uid): the head of a user's community page. */
    static Object userInfo(Req r) throws ApiError {
        User u = user(r);
        List<Topic> posts = posts(r, u);
        int flowers = 0;
        for (Topic t : posts) {
            flowers += t.flowers_num;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", u.accountId);
        // no call of the app makes friends
        m.put("friendCount", "0");
        m.put("topicCount", String.valueOf(posts.size()));
        m.put("receivedFlowersCount", String.valueOf(flowers));
        m.put("score", u.score);
        return m;
    }

    private static User user(Req r) throws ApiError {
        User u = r.store.userById(r.str("uid"));
        if (u == null) {
            throw ApiError.of("用户不存在");
        }
        return u;
    }

    private static List<Topic> posts(Req r, User u) {
        List<Topic> mine = new ArrayList<>();
        for (Topic t : state(r).topics) {
            if (t.channel.isEmpty() && String.valueOf(t.uid).equals(u.id)) {
                mine.add(t);
            }
        }
        mine.sort(Comparator.comparingInt((Topic t) -> t.id).reversed());
        return mine;
    }

    /** community/community/getcommunityintroduce (communityId): its introduction rows. */
    static Object introduce(Req r) throws ApiError {
        return community(r, r.str("communityId")).intro;
    }

    /** community/attention/add (token, communityId, isattention "1" subscribe, else leave). */
    static Object attention(Req r) throws ApiError {
        User u = r.user();
        Community c = community(r, r.str("communityId"));
        String key = c.id + ":" + u.id;
        List<String> all = state(r).attentions;
        if ("1".equals(r.str("isattention"))) {
            if (all.contains(key)) {
                throw ApiError.of("您已订阅");
            }
            all.add(key);
        } else if (!all.remove(key)) {
            throw ApiError.of("您未订阅");
        }
        c.attention_num = String.valueOf(count(all, c.id + ":"));
        return null;
    }

    // Posts

    /**
     * community/topic/add (token, communityId, content, location, type, urls) and
     * community/friends/publishtopic (no communityId): a new post with the uploaded pictures.
     */
    static Object publish(Req r) throws ApiError {
        User u = r.user();
        Community c = r.path.endsWith("topic/add") ? community(r, r.str("communityId")) : null;
        List<String> urls = r.str("urls").isEmpty() ? new ArrayList<>() : Arrays.asList(r.str("urls").split(","));
        if (r.str("content").trim().isEmpty() && urls.isEmpty()) {
            throw ApiError.of("请输入内容或者选择图片/视频");
        }
        State s = state(r);
        Topic t = new Topic();
        t.id = s.nextId++;
        t.uid = Integer.parseInt(u.id);
        t.accountId = u.accountId;
        t.community_id = c == null ? "" : c.id;
        t.content = r.str("content").trim();
        t.location = r.str("location");
        t.headpic = u.portrait;
        t.nickname = u.nickName;
        t.level = u.grade;
        Date now = new Date();
        t.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
        t.publishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        for (String url : urls) {
            Map<String, Object> p = new LinkedHashMap<>();
            // a picture is kept as the seed's are, by its path under img/, which the app serves from
            p.put("pic", r.filePath(url));
            p.put("small_pic", r.filePath(url));
            // the app's type "2" (from its picker) is a video
            p.put("type", "2".equals(r.str("type")) ? "2" : "1");
            p.put("video", "2".equals(r.str("type")) ? url : "");
            t.pics.add(p);
        }
        t.outurl = shareUrl(r, t);
        s.topics.add(t);
        if (c != null) {
            c.blog_num = String.valueOf(Integer.parseInt(c.blog_num) + 1);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        return m;
    }

    /** community/topic/readtopic (topicid, deviceId): one more read, of a topic or a headline topic. */
    static Object read(Req r) throws ApiError {
        Map<String, Object> headline = WaterCalls.find(WaterCalls.state(r).topics, "id", r.str("topicid"));
        if (find(r, r.str("topicid")) == null && headline != null) {
            headline.put("readnum", WaterCalls.num(headline.get("readnum")) + 1);
            return null;
        }
        topic(r, r.str("topicid")).readnum++;
        return null;
    }

    /** community/public/topicDetail (id) of a topic: its page; null for no such topic (WaterCalls.topicPage). */
    static Raw topicPage(Req r) {
        Topic t = find(r, r.str("id"));
        if (t == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>" + LiveCalls.esc(t.topicSource) + "  " + t.publishDate
                + "</p><p>" + LiveCalls.esc(t.content) + "</p>");
        for (Map<String, Object> p : t.pics) {
            body.append("<img src=\"").append(r.fileUrl(String.valueOf(p.get("pic")))).append("\" width=\"100%\">");
        }
        return LiveCalls.html(200, t.title, body.toString());
    }

    /** community/topic/praise (token, id): one praise per user; answers "count;names". */
    static Object praise(Req r) throws ApiError {
        User u = r.user();
        Topic t = topic(r, r.str("id"));
        String key = t.id + ":" + u.id;
        if (state(r).praises.contains(key)) {
            throw ApiError.of("您已经赞过了");
        }
        state(r).praises.add(key);
        t.praise_num++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", t.praise_num + ";" + praisers(r, t));
        return m;
    }

    /** community/praise/praisenicknames (id): the names of those who praised it. */
    static Object praiseNames(Req r) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nikenames", praisers(r, topic(r, r.str("id"))));
        return m;
    }

    private static String praisers(Req r, Topic t) {
        List<String> names = new ArrayList<>();
        for (String p : state(r).praises) {
            User x = p.startsWith(t.id + ":") ? r.store.userById(p.substring(p.indexOf(':') + 1)) : null;
            if (x != null) {
                names.add(x.nickName);
            }
        }
        return String.join(",", names);
    }

    /** community/topic/getForwardNumByTopicId (topicId). */
    static Object forwardNum(Req r) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("forwardNum", String.valueOf(topic(r, r.str("topicId")).forward_num));
        return m;
    }

    /** community/topic/getReadNumByTopicId (topicId). */
    static Object readNum(Req r) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("readNum", String.valueOf(topic(r, r.str("topicId")).readnum));
        return m;
    }

    /** community/topic/forward (token, topicId): one more forward. */
    static Object forward(Req r) throws ApiError {
        r.user();
        topic(r, r.str("topicId")).forward_num++;
        return null;
    }

    /**
     * community/topic/saveshare (token, topicId, from_community_id, content, to_community_ids):
     * forwards a post into other communities, as new posts that point at it.
     */
    static Object saveShare(Req r) throws ApiError {
        User u = r.user();
        Topic src = topic(r, r.str("topicId"));
        State s = state(r);
        for (String id : r.str("to_community_ids").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            Community c = community(r, id);
            Topic t = new Topic();
            t.id = s.nextId++;
            t.uid = Integer.parseInt(u.id);
            t.accountId = u.accountId;
            t.community_id = c.id;
            t.topicType = src.topicType;
            t.title = src.title;
            t.content = r.str("content").isEmpty() ? src.content : r.str("content");
            t.headpic = u.portrait;
            t.nickname = u.nickName;
            t.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            t.publishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            t.pics = src.pics;
            t.contentList = src.contentList;
            t.outurl = src.outurl;
            s.topics.add(t);
        }
        src.forward_num++;
        return null;
    }

    /** community/topic/deltopic (token, topicid): the poster removes a post. */
    static Object deleteOwn(Req r) throws ApiError {
        User u = r.user();
        Topic t = topic(r, r.str("topicid"));
        if (t.uid != Integer.parseInt(u.id)) {
            throw ApiError.of("只能删除自己的帖子");
        }
        return remove(r, t);
    }

    /** community/op/topic/deltopic (token, topicid): an admin of its community removes a post. */
    static Object deleteAsAdmin(Req r) throws ApiError {
        User u = r.user();
        Topic t = topic(r, r.str("topicid"));
        Community c = t.community_id.isEmpty() ? null : community(r, t.community_id);
        if (c == null || !c.admins.contains(u.id)) {
            throw ApiError.of("您没有删除权限");
        }
        return remove(r, t);
    }

    private static Object remove(Req r, Topic t) {
        State s = state(r);
        s.topics.remove(t);
        s.replies.removeIf(x -> x.topicId == t.id);
        s.praises.removeIf(p -> p.startsWith(t.id + ":"));
        s.collects.removeIf(p -> p.startsWith(t.id + ":"));
        for (Community c : s.communities) {
            if (c.id.equals(t.community_id)) {
                c.blog_num = String.valueOf(Math.max(0, Integer.parseInt(c.blog_num) - 1));
            }
        }
        return null;
    }

    /** community/report/add (token, topicId, communityId): one report per user and post. */
    static Object report(Req r) throws ApiError {
        User u = r.user();
        String key = topic(r, r.str("topicId")).id + ":" + u.id;
        if (state(r).reports.contains(key)) {
            throw ApiError.of("您已举报过了");
        }
        state(r).reports.add(key);
        return null;
    }

    // Comments

    /** community/reply/add (token, topicid, content, touid "0" or whom it answers): the first page after it. */
    static Object comment(Req r) throws ApiError {
        User u = r.user();
        Topic t = topic(r, r.str("topicid"));
        if (r.str("content").trim().isEmpty()) {
            throw ApiError.of("请您输入评价");
        }
        Reply x = new Reply();
        x.id = state(r).nextId++;
        x.topicId = t.id;
        x.uid = u.id;
        x.nickname = u.nickName;
        x.headpic = u.portrait;
        x.content = r.str("content").trim();
        x.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        User to = "0".equals(r.str("touid")) ? null : r.store.userById(r.str("touid"));
        x.touid = to == null ? "0" : to.id;
        x.tonickname = to == null ? "" : to.nickName;
        state(r).replies.add(x);
        t.replies_num++;
        return replies(r, t, 1, 10);
    }

    /** community/reply/getreplies (id, pageNumber, pageSize): comments, newest first. */
    static Object comments(Req r) throws ApiError {
        return replies(r, topic(r, r.str("id")), parse(r.str("pageNumber"), 1), parse(r.str("pageSize"), 10));
    }

    private static List<Reply> replies(Req r, Topic t, int page, int size) {
        List<Reply> all = new ArrayList<>();
        for (Reply x : state(r).replies) {
            if (x.topicId == t.id) {
                all.add(0, x);
            }
        }
        return page(all, page, size);
    }

    // Collected topics

    /** community/topic/topicCollect (token, topicId): collects a topic, once. */
    static Object collect(Req r) throws ApiError {
        User u = r.user();
        String key = topic(r, r.str("topicId")).id + ":" + u.id;
        if (state(r).collects.contains(key)) {
            throw ApiError.of("您已收藏过了");
        }
        state(r).collects.add(0, key);
        return "收藏成功";
    }

    /**
     * community/topic/getTopicCollect (token, pageNumber, pageSize): collected topics, latest first;
     * the collection list shows a topic's date as publishTime.
     */
    static Object collected(Req r) throws ApiError {
        User u = r.user();
        List<Topic> mine = new ArrayList<>();
        for (String key : state(r).collects) {
            if (key.endsWith(":" + u.id)) {
                mine.add(find(r, key.substring(0, key.indexOf(':'))));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Topic t : page(mine, parse(r.str("pageNumber"), 1), parse(r.str("pageSize"), 10))) {
            JsonObject o = new Gson().toJsonTree(t).getAsJsonObject();
            o.addProperty("publishTime", t.publishDate);
            rows.add(o);
        }
        return rows;
    }

    /** community/topic/deleteTopicCollect (token, topicId = comma-joined ids). */
    static Object uncollect(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = Arrays.asList(r.str("topicId").split(","));
        if (!state(r).collects.removeIf(k -> k.endsWith(":" + u.id) && ids.contains(k.substring(0, k.indexOf(':'))))) {
            throw ApiError.of("请选择要删除的收藏");
        }
        return null;
    }

    // Helpers

    private static Topic find(Req r, String id) {
        for (Topic t : state(r).topics) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static Topic topic(Req r, String id) throws ApiError {
        Topic t = find(r, id);
        if (t == null) {
            throw ApiError.of("该帖子已删除");
        }
        return t;
    }

    private static Community community(Req r, String id) throws ApiError {
        for (Community c : state(r).communities) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw ApiError.of("社区不存在");
    }

    private static int count(List<String> keys, String prefix) {
        int n = 0;
        for (String k : keys) {
            if (k.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** One page (from 1) of a list. */
    private static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), (Math.max(1, number) - 1) * Math.max(1, size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
