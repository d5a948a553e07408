/*
 * Holds one LiveData flag recording that the language was changed on the settings screen, shared
 * through the activity-scoped instance.
 */
package hko.my_world_weather.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SettingViewModel extends ViewModel {
    public MutableLiveData<Boolean> langChangedData;

    public SettingViewModel() {
        langChangedData = new MutableLiveData<>();
    }

    public boolean getIsLangChanged() {
        Boolean b = langChangedData.getValue();
        // Returns false until a value has been set.
        return b == null ? false : b;
    }

    public MutableLiveData<Boolean> getIsLangChangedLiveData() {
        return langChangedData;
    }

    public void setIsLangChanged(Boolean langChanged) {
        this.langChangedData.setValue(langChanged);
    }
}
