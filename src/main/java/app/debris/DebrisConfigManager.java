/*
 * Keeps one shared DebrisConfigDto in memory, read lazily from the preferences string under
 * "key_debris_config" and cached in config once it parses. saveDebrisConfig replaces the cache
 * first and then writes the JSON back. Reads after a save therefore return the saved object
 * without parsing again.
 */
package app.debris;

import android.text.TextUtils;

import cn.lanlelin.debris.model.DebrisConfigDto;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import app.lib.quick.base.env.AppEnv;
import core.util.common.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class DebrisConfigManager {
    public DebrisConfigDto config;
    public static DebrisConfigManager instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static DebrisConfigManager getInstance() {
        if (instance == null) {
            synchronized (DebrisConfigManager.class) {
                if (instance == null) {
                    instance = new DebrisConfigManager();
                }
            }
        }
        return instance;
    }

    public DebrisConfigDto getDebrisConfig() {
        if (config != null) {
            return config;
        }
        String json = PrefsHelper.getString("key_debris_config");
        // An absent or empty string returns null and leaves config unset, so the next call reads
        // preferences again.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return config = GsonUtils.fromJson(json, DebrisConfigDto.class, "getDebrisConfig");
    }

    public List<String> getElementKeys() {
        DebrisConfigDto dto = getDebrisConfig();
        if (dto == null) {
            // Callers get a new empty list instead of null when no config is stored.
            return new ArrayList<>();
        }
        return dto.getElementKes();
    }


    public void saveDebrisConfig(DebrisConfigDto data) {
        config = data;
        String json = GsonUtils.toJson(data, DebrisConfigDto.class);
        PrefsHelper.putString(AppEnv.getContext(), "key_debris_config", json);
    }

}
