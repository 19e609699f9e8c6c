package quanedor.xinweitech.cn.quanedor.net;

import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService of the process. CONSTANT.HOST is read once, when the instance is
 * built, so it must be set before the first getInstance call.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private ApiService mService;

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CONSTANT.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(ApiService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getService() {
        return mService;
    }
}
