/*
 * Sends the network requests behind IHomeServer and hands each raw response string to the caller's
 * StringCallback. One shared instance comes from getInstance. Most methods serialize the whole
 * HomeBaseRequset to JSON with Gson and post it as the body to an endpoint taken from MyConstants.
 * ArticleInfo and ArticleList instead send form parameters to paths built on homeUrl. No state is
 * kept between calls beyond the singleton itself.
 */
package amaq.tinymed.model.server;

import amaq.tinymed.MyConstants;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;

import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class HomeServer implements IHomeServer{
    /**
     * Public and assigned only inside getInstance, so reading it directly before the first
     * getInstance call yields null.
     */
    public static HomeServer instance;
    /**
     * Prefix used only by the form-style calls; ArticleInfo appends the request's own path, and
     * ArticleList appends a fixed one.
     */
    private final String homeUrl = "http://203.0.113.10/ybb/public/index.php/phone/";

    /**
     * Synchronized so that concurrent first calls see one null check and create a single instance.
     */
    public static synchronized HomeServer getInstance(){
        if(instance == null){
            instance = new HomeServer();
        }
        return instance;
    }

    @Override
    public void NoParameter(HomeBaseRequset requset, StringCallback callback) {
        // Every field Gson can serialize becomes a JSON key; null fields are left out by Gson's
        // default settings.
        Gson gson = new Gson();
        String json = gson.toJson(requset);
        OkHttpUtils.postString()
                .url(MyConstants.BaseSet)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void ArticleInfo(HomeBaseRequset requset, StringCallback callback) {
        // Form post that sends only art_id; the endpoint path comes from the request's getUrl,
        // appended to homeUrl.
        OkHttpUtils.post().addHeader("Content-Type","application/json").
                url(homeUrl + requset.getUrl()).
                addParams("art_id", requset.getArt_id()).build().execute(callback);
    }

    @Override
    public void CommonIllness(HomeBaseRequset requset, StringCallback callback) {
        Gson gson = new Gson();
        String json = gson.toJson(requset);
        OkHttpUtils.postString()
                .url(MyConstants.BaseSet)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void HotSearch(HomeBaseRequset requset, StringCallback callback) {
        OkHttpUtils.post().addHeader("Content-Type","application/json").
                url(MyConstants.BaseSet).build().execute(callback);
    }

    @Override
    public void ArticleList(HomeBaseRequset requset, StringCallback callback) {
        // Form post to the fixed Article/art path, with type always set to "4".
        OkHttpUtils.post().addHeader("Content-Type","application/json").addParams("type","4").
                url(homeUrl + "Article/art").build().execute(callback);
    }

    @Override
    public void Institution(HomeBaseRequset requset, StringCallback callback) {
        Gson gson = new Gson();
        String json = gson.toJson(requset);
        // Writes the outgoing JSON to the log at error level under the tag wh before sending.
        Log.e("wh",json);
        OkHttpUtils.postString()
                .url(MyConstants.Mechanism_list)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void HomeBannertRequest(HomeBaseRequset requset, StringCallback callback) {
        Gson gson = new Gson();
        String json = gson.toJson(requset);
        // Same JSON body pattern as the other calls, sent to the MyConstants.Banner endpoint.
        OkHttpUtils.postString()
                .url(MyConstants.Banner)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void HomeDynamicRequest(HomeBaseRequset requset, StringCallback callback) {
        Gson gson = new Gson();
        String json = gson.toJson(requset);
        // Sent to the MyConstants.Doctor endpoint.
        OkHttpUtils.postString()
                .url(MyConstants.Doctor)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
