/*
 * Keeps the sign-in configuration in memory and in shared preferences under one key, and parses
 * the stored JSON only on first read. getConfig returns the in-memory object if it is set;
 * otherwise it reads the saved string, parses it with Gson and caches the result. The four
 * accessors all go through getConfig and return a fixed default when there is no config.
 * saveConfig replaces the in-memory copy and writes the JSON back, so later reads see the new
 * value without parsing it again.
 */
package app.signin.config;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.sign_in.model.SignGiftDto;
import cn.lanlelin.sign_in.model.SignInConfigModel;

import app.lib.quick.base.env.AppEnv;
import core.util.common.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SignInConfigManager {

    public static SignInConfigManager instance;
    public SignInConfigModel config;

    /**
     * Creates the single shared manager on first use. The second null check inside the lock stops
     * two threads that both saw null from each creating a manager.
     */
    public static SignInConfigManager getInstance() {
        if (instance == null) {
            synchronized (SignInConfigManager.class) {
                if (instance == null) {
                    instance = new SignInConfigManager();
                }
            }
        }
        return instance;
    }

    public SignInConfigModel getConfig() {
        if (config != null) {
            return config;
        }
        String signInConfig = PrefsHelper.getString("key_sign_in_config");
        // Nothing stored yet. The method returns null and leaves config unset, so the next call
        // reads preferences again.
        if (TextUtils.isEmpty(signInConfig)) {
            return null;
        }
        SignInConfigModel model = GsonUtils.fromJson(
            signInConfig,
            SignInConfigModel.class,
            "getSignInConfig"
        );
        // Caches whatever the parse produced. Later calls skip preferences until saveConfig
        // replaces the value.
        config = model;
        return model;
    }

    public List<String> getElementKeys() {
        SignInConfigModel model = getConfig();
        return model == null ? new ArrayList<>() : model.getElementKes();
    }

    public int getTodayIndex() {
        SignInConfigModel model = getConfig();
        // Falls back to day index 1 when there is no config. signIn in SignInDialog relies on this
        // when it sends the index.
        return model == null ? 1 : model.getTodayIndex();
    }

    public SignGiftDto getSignGift() {
        SignInConfigModel model = getConfig();
        return model == null ? null : model.getSignGift();
    }

    public boolean hasSigned() {
        SignInConfigModel model = getConfig();
        return model != null && model.hasSigned();
    }

    /**
     * Updates memory first, then overwrites the preferences entry with the serialized model.
     */
    public void saveConfig(SignInConfigModel model) {
        config = model;
        PrefsHelper.putString(
            AppEnv.getContext(),
            "key_sign_in_config",
            GsonUtils.toJson(model, SignInConfigModel.class)
        );
    }
}
