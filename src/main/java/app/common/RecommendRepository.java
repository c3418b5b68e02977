/*
 * Fetches the recommended list by filling in a caller-supplied HttpRequest and running it. The
 * response is declared as an AppResponseDto that wraps a list of ParamDataDto.
 */
package app.common;

import app.lib.quick.net.HttpClient;
import core.http.HttpRequest;
import app.lib.quick.util.tools.HostConfig;

import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecommendRepository {

    public static final RecommendRepository instance = new RecommendRepository();

    //构造方法
    public RecommendRepository() {
        // Runs for every instance built, including the static one, and changes the shared
        // HttpClient base URL as a side effect.
        HttpClient.getInstance().setBaseUrl(HostConfig.resolve("http://api.example"));
    }

    public static RecommendRepository getInstance() {
        return instance;
    }

    public void loadRecommended(HttpRequest httpRequest) {
        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // literal would lose.
        final Type dataType = new TypeToken<AppResponseDto<List<ParamDataDto>>>() {
        }.getType();
         httpRequest.setUrl("http://api.example/mapi/home/recommended");
         httpRequest.setResponseType(dataType);
         httpRequest.setShowToast(false);
         httpRequest.setShowLoading(false);
         httpRequest.execute();
    }
}
