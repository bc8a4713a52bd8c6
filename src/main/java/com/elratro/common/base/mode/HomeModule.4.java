package com.elratro.common.base.mode;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.data.bean.TopicSearchBean;
import com.elratro.common.utils.GSONUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network requests for community, topic, comment and packet features, each building a
 * parameter map and parsing the response.
 */
public class HomeModule extends VolleyModule {

    /**
     * 访问某个圈子的详情网络请求
     */
    public void getCommunityDetailList(Handler handler, int pageNum, int pageCount, String communityId,
                                       String lastTopicId) {
        // Besides returning the topics as beans, this stores memberType, communityId, authStr,
        // userPostFlag and issquare on App.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("id", communityId);
        jsonRequest.put("lastTopicId", lastTopicId);
        // This path has no API_URL_COMMUNITY prefix, unlike most requests in this class, and is
        // passed to the request as written.
        final String url = "community/detail";
        // The last two arguments sit where getPaketMoney passes its success and failed values.
        // Every other method here fixes them at 1 and 2.
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Every key is read with getString before any App setter runs, so a missing field
                // throws JSONException and leaves all stored session values untouched. Keep the
                // reads ahead of the writes. getString also turns a nested object into its text,
                // so resultCode works whether it arrives as an object or as an encoded string.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                // This local shadows the communityId parameter, so the value stored below is the
                // one the server returns, not the one that was requested.
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                String issquare = json.getString("issquare");
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);
                App.getInstance().setIssquare(issquare);

                // The anonymous TypeToken subclass keeps List<CommunityDetailsBean> at runtime.
                // With a plain List.class, Gson would build maps instead of beans. topics was read
                // as a string and is parsed a second time here.
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问评论首页的网络
     */
    public void getCommunityIndexList(Handler handler, int pageNum, int pageCount, String lastTopicId,String city, String  province, String deviceId, String regionid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("lastTopicId", lastTopicId);
        jsonRequest.put("city", city);
        jsonRequest.put("province", province);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("regionid", regionid);
        final String url = "community/toindex";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // The reads come before the writes, as in the detail request. issquare is not read
                // here, so App keeps whatever value an earlier detail request set.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);

                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问评论新首页的网络
     */
    public void getCommunityIndexNewList(Handler handler, String pageNumber, String cityname, String county,String deviceId, String publishDate, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", pageNumber);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("publishDate", publishDate);
        jsonRequest.put("type", type);
        final String url = "topic/toindex";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Inside this callback the locals type and pageNumber shadow the method parameters
                // of the same names, so the request's type and pageNumber cannot be reached here.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                String pageNow = json.getString("pageNow");
                String pageNumber = json.getString("pageNumber");
                // The server's pageNow and pageNumber are kept on App and replace whatever an
                // earlier page stored.
                App.getInstance().setPageNow(pageNow);
                App.getInstance().setPageNumber(pageNumber);
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问某个圈子的首页推荐
     */
    public void getCommunityRecommendList(Handler handler, int pageNum, int pageCount, String communityId,
                                       String lastTopicId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("id", communityId);
        jsonRequest.put("lastTopicId", lastTopicId);
        final String url = "community/getrecommend";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // All five keys are read first, so one missing key aborts before any App field
                // changes.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);

                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问好友法帖网络请求
     */
    public void getGroupCircleFriendList(Handler handler, int pageNum, int pageCount, String accountId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("accountId", accountId);
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/friendTopics";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Only userPostFlag is copied to App here. Member type, community id and authStr
                // stay as earlier requests left them.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setUserPostFlag(userPostFlag);
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 个人中心点击“圈子”,获取的圈子列表
     */
    public void getPersonalCommunityList(Handler handler, int pageNum, int pageCount, String uid, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("uid", uid);
        jsonRequest.put("type", type);
        final String url = NetworkConstants.API_URL_COMMUNITY + "community/usercommunity";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                // Here resultCode is itself the list, not an object wrapping a topics field as in
                // the detail requests.
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, result.getString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 获得个人中心的圈子信息
     */
    public void getCommunityPersonalInfo(Handler handler, String uid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Only uid is sent. No token goes with this request.
        jsonRequest.put("uid", uid);
        final String url = NetworkConstants.API_URL_COMMUNITY + "community/usercommunityinfo";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The raw resultCode text is handed back unparsed. Whoever receives it through the
                // handler has to decode it.
                String list = result.getString("resultCode");
                return list;
            }
        });
    }
    /**
     * 点赞，返回点赞数
     *
     * @param id      话题ID
     */
    public void praise(Handler handler, String id , String type) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        String token = "";
       if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
           token = App.getInstance().getToken();
       }
        jsonRequest.put("token", token);
        jsonRequest.put("token",  App.getInstance().getToken());
        jsonRequest.put("id", id);
        jsonRequest.put("type", type);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/praise";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // getJSONObject throws unless resultCode is already an object. The community
                // requests instead accept it as encoded text too.
                String num = result.getJSONObject("resultCode").getString("num");

                return num;
            }
        });
    }


    /**
     * 查询动态转发量
     *
     * @param id      话题ID
     */
    public void getForwardNum(Handler handler, String id ) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        // An unset or empty token becomes "", so this map never carries null under "token".
        String token = "";
        if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("topicId", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/getForwardNumByTopicId";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                String num = result.getJSONObject("resultCode").getString("forwardNum");

                return num;
            }
        });
    }

    /**
     * 根据话题ID查询话题阅读量
     */
    public void getReadNumByTopicId(Handler handler,  String topicId) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        // Same fallback: without a usable token the request still goes out with "" as its token.
        String token = "";
        if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("topicId", topicId);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/getReadNumByTopicId";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                String num = result.getJSONObject("resultCode").getString("readNum");

                return num;
            }
        });
    }

    /**
     * 点赞用户列表
     */
    public void praiseUser(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("id", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "praise/praisenicknames";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // "nikenames" must match the response key exactly. The value comes back as a
                // single string, not a list.
                String list = result.getJSONObject("resultCode").getString("nikenames");
                return list;
            }
        });
    }

    /**
     * 评论
     *
     * @param topicid 话题ID
     * @param content 内容
     * @param touid   被回复人ID
     */
    public void comment(Handler handler, String topicid, String content, String touid) {
        // Capacity 5 rounds up to 8, which holds 6 entries at load factor 0.75. That is exactly
        // the six keys put below.
        HashMap<String, String> jsonRequest = new HashMap<>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        // source and sdh are fixed literals sent with every comment.
        jsonRequest.put("source", "android");
        jsonRequest.put("sdh", "sdh");
        jsonRequest.put("topicid", topicid);
        jsonRequest.put("content", content);
        jsonRequest.put("touid", touid);

        final String url = NetworkConstants.API_URL_COMMUNITY + "reply/add";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The response is parsed as a list of CommentBean, not as a single new comment.
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                List<CommentBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * 根据帖子ID获取帖子评论列表
     *
     * @param topicid    帖子ID
     * @param pageSize   每页显示数量
     * @param pageNumber 当前页数
     */
    public void commentList(Handler handler, String topicid, int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("source", "android");
        // The topic id goes under "id" here but under "topicid" in comment().
        jsonRequest.put("id", topicid);
        // "" + pageSize gives the same decimal text as String.valueOf, so 20 becomes "20".
        jsonRequest.put("pageSize", "" + pageSize);
        jsonRequest.put("pageNumber", "" + pageNumber);

        final String url = NetworkConstants.API_URL_COMMUNITY + "reply/getreplies";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                List<CommentBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * 添加举报
     *
     * @param topicId     帖子ID
     * @param communityId 帖子圈子ID
     */
    public void report(Handler handler, String topicId, String communityId) {
        // Capacity 4 holds only 3 entries at HashMap's default load factor of 0.75, so the fourth
        // put grows the table. The number is a sizing hint, not a limit.
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("source", "android");
        jsonRequest.put("topicId", topicId);
        jsonRequest.put("communityId", communityId);

        final String url = NetworkConstants.API_URL_COMMUNITY + "report/add";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns true whatever the body holds. Reaching onSuccess is the only sign the
                // report was accepted.
                return true;
            }
        });
    }

    /**
     * 返回金币数量
     */
    public void getPaketMoney(Handler handler, String sign, int success, int failed) {
        HashMap<String, String> jsonRequest = new HashMap<>(1);
        jsonRequest.put("sign", sign);
        // Like packet/getOk and the first three community paths, this has no API_URL_COMMUNITY
        // prefix.
        final String url = "packet/getpeach";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                success, failed);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optJSONObject and optString are used, so a missing money key yields "" instead
                // of throwing. This is also the only method here that lets the caller choose the
                // two int arguments that every other method fixes at 1 and 2.
                String json = result.optJSONObject("resultCode").optString("money");
                return json;
            }
        });
    }

    /**
     * 查询 isOk 状态
     */
    public void getOk(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        final String url = "packet/getOk";
        NetRequest netRequest = new NetRequest(handler,
                url,
                jsonRequest,
                1,
                2);

        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject json = new JSONObject(result.getString("resultCode"));
                // isOk is returned as the raw string and is not converted to a boolean.
                String isOk = json.getString("isOk");
                return isOk;
            }
        });
    }

    /**
     * 圈子简介
     */
    public void getCommunityIntro(Handler handler, String communityId) {
    HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
    jsonRequest.put("communityId", communityId);

    final String url = NetworkConstants.API_URL_COMMUNITY + "community/getcommunityintroduce";
    CommunityNetRequest netRequest = new CommunityNetRequest(
            handler,
            url,
            jsonRequest,
            1,
            2
    );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

        @Override
        public Object onSuccess(JSONObject result) throws JSONException {
            // The intro comes back as a List even though only one community id is sent.
            String json = result.getString("resultCode");
            Type type = new TypeToken<List<CommunityIntroBean>>() {
            }.getType();
            List<CommunityIntroBean> list = GSONUtils.parseJson(type, json);
            return list;
        }
    });
}

    /**
     * 搜索帖子作者
     */
    public void SearchTopicByNick(Handler handler, String keyword, int pageNumber, int pageSize, String cityname, String county) {

        HashMap<String, String> jsonRequest = new HashMap<>();
        // No token is sent with this search, unlike the other topic requests.
        jsonRequest.put("keyword", keyword);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        final String url = NetworkConstants.API_URL_COMMUNITY + "search/searchnickname";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<TopicSearchBean>>() {
                }.getType();
                List<TopicSearchBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 删除法贴
     */
    public void deleteTopic(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/deltopic";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The body is ignored and null is passed on. The result object carries nothing, so
                // callers learn the outcome only from whether the request succeeds or fails.
                return null;
            }
        });
    }

    /**
     * 版主，管理员删除帖子
     */
    public void deletePost(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // The op/ path is the only difference from deleteTopic. Both send the same token and
        // topicid pair.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/deltopic";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 置顶
     */
    public void TopicToTop(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/tobeTop";
        // Like the other op/ requests, this posts through CommunityNetRequest and passes null on
        // success.
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }
    /**
     * 禁言
     */
    public void noSpeak(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // Only the topic id is sent. No account id is passed.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/nospeeking";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 封号
     */
    public void closeNum(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // Same shape as noSpeak: the request names a topic, not an account.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/accountBlocked";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 标注
     */
    public void addLable(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // label is always "1", so this method cannot send any other label value.
        jsonRequest.put("label", "1");
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/tobeLabel";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }
}
