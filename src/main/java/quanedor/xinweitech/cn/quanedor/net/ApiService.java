/*
 * Defines the client side of a single-endpoint API. Each method is a form-encoded POST to the same
 * relative path, carrying the server method name, a JSON string of arguments and fixed envelope
 * fields. The Gson converter parses the reply into the entity type the method declares. Calls
 * return cold rx Observables that are sent only on subscription, so callers pick threads with
 * subscribeOn and observeOn. The method name is an argument, not part of the annotation, so the
 * string passed in, not the Java method chosen, decides which server method runs.
 */
package quanedor.xinweitech.cn.quanedor.net;

import quanedor.xinweitech.cn.quanedor.entity.AnswerSaveEntity;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.entity.CategoryListEntity;
import quanedor.xinweitech.cn.quanedor.entity.CheckEmailEntity;
import quanedor.xinweitech.cn.quanedor.entity.CollectListEntity;
import quanedor.xinweitech.cn.quanedor.entity.OrderListEntity;
import quanedor.xinweitech.cn.quanedor.entity.PayZfbEntity;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageDetailEntity;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageEntity;
import quanedor.xinweitech.cn.quanedor.entity.UserEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Every call is a form POST to the one path API: method is the name of the server method, params its
 * JSON body, version "V0" ("V1" for reportList), lang "zh" or "en" (Retrofit leaves out a null
 * value), imei the device id and client 1 for Android. The comment above each call gives the method
 * name and the body it sends.
 */
public interface ApiService {
    /**
     * This path is resolved against the base URL the Retrofit builder receives. With no leading
     * slash, it is appended below any path that base URL ends in instead of replacing it. All
     * calls post here, and the server tells them apart only by the method field.
     */
    String API = "api";

    //用户

    // mobile.user.login, {loginName, password(md5)}
    @FormUrlEncoded
    @POST(API)
    Observable<UserEntity> login(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.register, RegisterReq
    @FormUrlEncoded
    @POST(API)
    Observable<UserEntity> register(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.info.detail, {userNo}
    @FormUrlEncoded
    @POST(API)
    Observable<UserEntity> infoDetail(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.email.check, {userNo}
    @FormUrlEncoded
    @POST(API)
    Observable<CheckEmailEntity> checkEmail(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.ts.bind, GetuiBindReq
    @FormUrlEncoded
    @POST(API)
    Observable<BaseEntity> bindGePush(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.voice.change, ChangeVoiceRq
    @FormUrlEncoded
    @POST(API)
    Observable<UserEntity> changeVoice(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.nick.change, {userNo, nick}
    @FormUrlEncoded
    @POST(API)
    Observable<UserEntity> changeNick(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.password.change, {userNo, oldPassword(md5), newPassword(md5)}
    @FormUrlEncoded
    @POST(API)
    Observable<BaseEntity> changePassword(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    //做题、收藏、等级

    // mobile.user.music.report.list (V1), {userNo}
    @FormUrlEncoded
    @POST(API)
    Observable<CategoryListEntity> reportList(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.report.sync, {userNo, qcsId, level}
    @FormUrlEncoded
    @POST(API)
    Observable<BaseEntity> reportSync(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.my.collect.scle.qu.list, CollectListReq
    @FormUrlEncoded
    @POST(API)
    Observable<CollectListEntity> collectList(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.qu.status.opt, {userNo, attachId, msqId, scene, status}
    @FormUrlEncoded
    @POST(API)
    Observable<BaseEntity> collectOpt(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.answer.lg.save, {userNo, msqId, isRight, scene, voice}
    @FormUrlEncoded
    @POST(API)
    Observable<AnswerSaveEntity> answerSave(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    //资源包、订单

    // mobile.source.package.list, ResPackageListReq
    @FormUrlEncoded
    @POST(API)
    Observable<ResPackageEntity> packageList(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.music.source.pkg.end.list, PackageEndListReq
    @FormUrlEncoded
    @POST(API)
    Observable<ResPackageEntity> packageEndList(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.source.package.detail, ResPackageDetailReq
    @FormUrlEncoded
    @POST(API)
    Observable<ResPackageDetailEntity> packageDetail(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.source.package.download, ResPackageDetailReq
    @FormUrlEncoded
    @POST(API)
    Observable<ResPackageDetailEntity> packageDownload(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.music.source.pkg.buy.zfb, ResPackageDetailReq
    @FormUrlEncoded
    @POST(API)
    Observable<PayZfbEntity> packagePay(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.music.source.pkg.buy.zfb.notify, CallbackReq
    @FormUrlEncoded
    @POST(API)
    Observable<BaseEntity> payCallback(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);

    // mobile.user.order.list, {userNo, start, limit}
    @FormUrlEncoded
    @POST(API)
    Observable<OrderListEntity> orderList(@Field("method") String method, @Field("params") String json, @Field("version") String version,
            @Field("lang") String lang, @Field("imei") String imei, @Field("client") int client);
}
