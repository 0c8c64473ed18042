/*
 * Contract for the network calls that HomeServer implements. Each method takes a HomeBaseRequset
 * and a StringCallback, and the raw response string is delivered to that callback rather than
 * returned.
 */
package amaq.tinymed.model.server;

import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;

import com.zhy.http.okhttp.callback.StringCallback;

public interface IHomeServer {

    void NoParameter(HomeBaseRequset requset,StringCallback callback);

    void ArticleInfo(HomeBaseRequset requset, StringCallback callback);

    void CommonIllness(HomeBaseRequset requset, StringCallback callback);

    void HotSearch(HomeBaseRequset requset, StringCallback callback);

    void ArticleList(HomeBaseRequset requset, StringCallback callback);

    void Institution(HomeBaseRequset requset, StringCallback callback);

    void HomeBannertRequest(HomeBaseRequset requset, StringCallback callback);

    void HomeDynamicRequest(HomeBaseRequset requset, StringCallback callback);
}
