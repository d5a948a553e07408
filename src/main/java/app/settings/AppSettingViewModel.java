package app.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds languageChanged, which the language branch of SettingChangeListener sets to TRUE.
 */
public final class AppSettingViewModel extends ViewModel {
    public final MutableLiveData<Boolean> languageChanged = new MutableLiveData<>();
}
